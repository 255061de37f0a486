/*
 * Binds a fixed list of MapModel entries into view_store_map_search rows. Each row gets its title,
 * and img is applied as a background drawable resource. Clicks on a row's map_group container are
 * reported to a listener registered through setOnItemClickListener. The list is supplied at
 * construction and is not changed here.
 */
package com.pelvobex.aroma.ui.near.descriptions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.map.MapModel
import com.makeramen.roundedimageview.RoundedImageView

class MapAdapter(private val list: ArrayList<MapModel>) : RecyclerView.Adapter<MapAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClicked(map: MapModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val titleMap = holder.itemView.findViewById<TextView>(R.id.tvTitle)
        titleMap.text = item.title
        holder.itemView.findViewById<RoundedImageView>(R.id.imv_map).setBackgroundResource(item.img)
        // The lambda captures the item bound at this point, so a recycled row reports its latest
        // model. If no listener has been set, the click is ignored.
        holder.itemView.findViewById<ConstraintLayout>(R.id.map_group).setOnClickListener {
            this.onItemClickListener?.onItemClicked(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing attachToRoot false leaves it to RecyclerView to attach the row.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_store_map_search, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Replaces any earlier listener. Rows that are already bound read the field when clicked, so
     * they use the new listener.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

}
