/*
 * Shows a fixed list of drawable resource ids in a RecyclerView, one ImageView per item. A tap
 * passes the tapped item's resource id to an optional listener. The adapter keeps the caller's
 * list as given and never changes it.
 */
package com.pelvobex.aroma.ui.product.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R

class ImageSlideAdapter internal constructor(list: ArrayList<Int>) :
    RecyclerView.Adapter<ImageSlideAdapter.ViewHolder>() {
    private var height = 0
    private val List: ArrayList<Int>
    internal var onItemClickListener: OnItemClickListener? = null

    /**
     * Keeps the list reference passed in. Both getItemCount and onBindViewHolder read from it.
     */
    init {
        List = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_product_img_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val drawableImage = List[position]

        holder.itemView.findViewById<ImageView>(R.id.imgProduct).setImageResource(drawableImage)

        // The listener field is read when the tap happens, not when the item is bound, so a
        // listener set after binding still gets clicks. Each rebind replaces this handler with one
        // that holds the new position's id.
        holder.itemView.findViewById<ImageView>(R.id.imgProduct).setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClicked((drawableImage))
            }
        }
    }

    override fun getItemCount(): Int {
        return List.size
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClicked(drawableImage: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
