/*
 * Binds NearByMoreModel entries into view_store_review rows that show a title, a distance string
 * and an image set as a background drawable resource. Clicks on a row's NearBymore_group container
 * go to the listener set through setOnItemClickListener. Unlike NearByAdapter and
 * PromotionAdapter, this adapter takes no context and does no view sizing.
 */
package com.pelvobex.aroma.ui.near.descriptions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.nearby.NearByMoreModel
import com.makeramen.roundedimageview.RoundedImageView

class NearByMoreAdapter(private val list: ArrayList<NearByMoreModel>) : RecyclerView.Adapter<NearByMoreAdapter.ViewHolder>() {

    private var onItemClickListener: NearByMoreAdapter.OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClicked(nearbymore: NearByMoreModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = this.list[position]

        val nearByTitle = holder.itemView.findViewById<TextView>(R.id.tvTitleHead)
        nearByTitle.text = item.title
        // img is treated as a drawable resource ID because it goes through setBackgroundResource.
        holder.itemView.findViewById<RoundedImageView>(R.id.imvRewardfirst)
            .setBackgroundResource(item.img)
        val namedistance = holder.itemView.findViewById<TextView>(R.id.tv_distance)
        // distance is shown exactly as stored, with no formatting or unit added here.
        namedistance.text = item.distance
        // The lambda captures this bind's item, so a recycled row reports its current model.
        // Clicks are ignored while no listener is set.
        holder.itemView.findViewById<ConstraintLayout>(R.id.NearBymore_group).setOnClickListener {
            this.onItemClickListener?.onItemClicked(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Rows are inflated with attachToRoot false, leaving it to RecyclerView to attach them.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_store_review, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnItemClickListener(onItemClickListener: NearByMoreAdapter.OnItemClickListener){
        this.onItemClickListener = onItemClickListener
    }
}
