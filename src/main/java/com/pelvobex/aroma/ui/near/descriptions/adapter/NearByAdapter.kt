/*
 * Binds NearByModel entries into view_store_near_by rows, each with a title, an image set as a
 * background drawable resource, and a click forwarded to an optional listener. Before the row is
 * filled in, its NearBy_Group container is passed to ResolutionUtils.setViewSize with the
 * adapter's context. That context is used on every bind, not only when the row is created.
 */
package com.pelvobex.aroma.ui.near.descriptions.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.nearby.NearByModel
import com.pelvobex.aroma.utils.ResolutionUtils
import com.makeramen.roundedimageview.RoundedImageView

class NearByAdapter(val context: Context, private val list: ArrayList<NearByModel>) : RecyclerView.Adapter<NearByAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClicked(nearBy: NearByModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item =  list[position]
        val layLayoutnear = holder.itemView.findViewById<ConstraintLayout>(R.id.NearBy_Group)
        // This runs on every bind, recycled rows included, with the fixed factors 2.18 and 2.20.
        ResolutionUtils.setViewSize(context, 2.18f,2.20f,layLayoutnear)
        val titleNearby = holder.itemView.findViewById<TextView>(R.id.tvTitleNearBy)
        titleNearby.text = item.title
        holder.itemView.findViewById<RoundedImageView>(R.id.imvNearBy).setBackgroundResource(item.img)
        // This is the same NearBy_Group passed to setViewSize, looked up again. The click uses the
        // item captured at this bind and does nothing until setOnItemClickListener has been
        // called.
        holder.itemView.findViewById<ConstraintLayout>(R.id.NearBy_Group).setOnClickListener {
            this.onItemClickListener?.onItemClicked(item)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_store_near_by, parent, false)
        return ViewHolder(itemView)
    }
    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Replaces any earlier listener. Bound rows read the field at click time, so they switch to
     * the new listener.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener){
        this.onItemClickListener = onItemClickListener
    }
}
