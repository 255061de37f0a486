/*
 * Shows a row of pack sizes. Each row is a TextView labelled with the pack's packaging text.
 * Tapping a row passes that pack to the registered listener, marks the row as focused and rebinds
 * every row, so only that row has white text on the red rounded background and the rest have black
 * text on the grey outline. The list must be set before the RecyclerView counts or binds rows,
 * because both calls dereference it with !!.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.addchaodoicartdialog.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.addchaodoicartdialog.model.ChaodoiPackSizeModel

class ProductChaodoiSizeAdapter : RecyclerView.Adapter<ProductChaodoiSizeAdapter.ViewHolder>() {

    var list: List<ChaodoiPackSizeModel> ?= null
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * At -1 no row is highlighted, since no position matches it until the first tap.
     */
    private var focusedItem = -1
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemAtPosition = list!![position]
        if(focusedItem == position){
            holder.itemView.findViewById<TextView>(R.id.tvSize).setTextColor(Color.WHITE)
            holder.itemView.findViewById<TextView>(R.id.tvSize).setBackgroundResource(R.drawable.shape_rounded_bg_red)
        }
        else {
            holder.itemView.findViewById<TextView>(R.id.tvSize).setTextColor(Color.BLACK)
            holder.itemView.findViewById<TextView>(R.id.tvSize).setBackgroundResource(R.drawable.shape_rounded_line_grey)
        }
        holder.itemView.findViewById<TextView>(R.id.tvSize).text = itemAtPosition.packaging
        // The position is captured when the row is bound. The listener fires before focus moves,
        // and notifyDataSetChanged then rebinds every row so the row that was focused before loses
        // its highlight.
        holder.itemView.findViewById<TextView>(R.id.tvSize).setOnClickListener(View.OnClickListener {
            onItemClickListener?.onItemClicked(itemAtPosition)
            focusedItem = position
            notifyDataSetChanged()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_product_size, parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list!!.size
    }
    interface OnItemClickListener {
        fun onItemClicked(packSizeModel: ChaodoiPackSizeModel)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
