/*
 * Renders a fixed list of size options as tappable labels and keeps at most one of them
 * highlighted as the selection. A tap reports the tapped model to the registered listener, stores
 * its position in focusedItem and redraws every row. onBindViewHolder then paints the chosen label
 * with a red rounded background and white text, and every other label with a grey outline and
 * black text.
 */
package com.pelvobex.aroma.custom.dialog.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.shop.CategoryShopModel
import kotlinx.android.synthetic.main.view_product_size.view.*

class ProductSizeAdapter(private val list: ArrayList<CategoryShopModel>) :
    RecyclerView.Adapter<ProductSizeAdapter.ViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null
    // -1 matches no position, so no size is highlighted until the first tap.
    private var focusedItem = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = list[position]
        if (focusedItem == position) {
            holder.itemView.tvSize.setTextColor(Color.WHITE)
            holder.itemView.tvSize.setBackgroundResource(R.drawable.shape_rounded_bg_red)
        } else {
            holder.itemView.tvSize.setTextColor(Color.BLACK)
            holder.itemView.tvSize.setBackgroundResource(R.drawable.shape_rounded_line_grey)
        }
        with(holder.itemView.tvSize) { text = model.title }
        holder.itemView.tvSize.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClicked(model)
                }
                // The position is the one captured when this row was bound. notifyDataSetChanged
                // rebinds all rows, so the previously selected label also loses its highlight.
                focusedItem = position
                notifyDataSetChanged()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_product_size,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v)


    interface OnItemClickListener {
        fun onItemClicked(categoryShop: CategoryShopModel)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

}
