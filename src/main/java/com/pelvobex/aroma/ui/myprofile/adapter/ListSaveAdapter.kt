/*
 * Binds saved entries (ListSaveModel) into rows that reuse the view_store_review layout also used
 * by LastWatchingAdapter. It adds one extra element, the imv_listsave marker image. Taps on a
 * row's NearBymore_group area pass that row's model to an optional OnItemClickListener set through
 * setOnItemClickListener.
 */
package com.pelvobex.aroma.ui.myprofile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.profile.informationperson.ListSaveModel
import com.makeramen.roundedimageview.RoundedImageView
import java.util.ArrayList

class ListSaveAdapter(private val list: ArrayList<ListSaveModel>) : RecyclerView.Adapter<ListSaveAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClicked(listsave: ListSaveModel)
    }

    private var onItemClickListener: OnItemClickListener? = null
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list?.get(position)
        holder.itemView.findViewById<TextView>(R.id.tvTitleHead).text = data?.title
        // img is a drawable resource id applied as the background of the rounded image view.
        holder.itemView.findViewById<RoundedImageView>(R.id.imvRewardfirst).setBackgroundResource(data!!.img)
        holder.itemView.findViewById<TextView>(R.id.tv_distance).text = data.distance
        // When tvNew is 0, the marker is made visible. For any other value this method leaves the
        // marker's current visibility as it is.
        if (data.tvNew == 0) {
            holder.itemView.findViewById<ImageView>(R.id.imv_listsave).visibility = View.VISIBLE
        }
        // Captures this row's model at bind time, and rebinding replaces the listener. A tap does
        // nothing until a listener has been set.
        holder.itemView.findViewById<ConstraintLayout>(R.id.NearBymore_group).setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener?.onItemClicked(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_store_review, parent, false))
    }

    override fun getItemCount() = list.size

    /**
     * Each call replaces the earlier listener. Rows already bound use the new one, because the
     * click lambda reads the field when the tap happens.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
}
