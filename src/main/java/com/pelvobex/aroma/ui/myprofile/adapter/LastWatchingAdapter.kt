/*
 * Binds a list of LastWatchingModel into rows inflated from view_store_review, filling in the
 * title, the background image and the distance text. A caller can register an OnItemClickListener
 * through setOnItemClickListener. A tap on a row's NearBymore_group area then passes that row's
 * model to the listener.
 */
package com.pelvobex.aroma.ui.myprofile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.profile.informationperson.LastWatchingModel
import com.makeramen.roundedimageview.RoundedImageView
import java.util.ArrayList

class LastWatchingAdapter(private val list: ArrayList<LastWatchingModel>) : RecyclerView.Adapter<LastWatchingAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    interface OnItemClickListener {
        fun onItemClicked(lastwatching: LastWatchingModel)
    }
    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it is null. It is
     * read at tap time, so a listener set after rows are bound still receives their taps.
     */
    private var onItemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list?.get(position)
        holder.itemView.findViewById<TextView>(R.id.tvTitleHead).text = data?.title
        // img is used as a drawable resource id and set as the view background, not as its image
        // content.
        holder.itemView.findViewById<RoundedImageView>(R.id.imvRewardfirst).setBackgroundResource(data!!.img)
        holder.itemView.findViewById<TextView>(R.id.tv_distance).text = data.distance
        // The lambda captures the model for this position. Rebinding a recycled holder replaces
        // the listener, so a tap always reports the model the row currently shows.
        holder.itemView.findViewById<ConstraintLayout>(R.id.NearBymore_group).setOnClickListener{
            if (onItemClickListener != null) {
                onItemClickListener?.onItemClicked(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_store_review, parent, false))
    }

    /**
     * Counts the list passed to the constructor. Changes made to that list elsewhere only show
     * after the adapter is notified.
     */
    override fun getItemCount() = list.size

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
