/*
 * Fills a list of rows, one per PromotionMoreModel in the constructor's list, each inflated from
 * layout_store_promotion_more and showing the entry's titleHeader in its tvTitleHead text.
 * RecyclerView asks getItemCount for the size, then calls onCreateViewHolder to inflate rows and
 * onBindViewHolder to fill them. The adapter keeps the list it was given, so later changes to it
 * appear only once the adapter is notified.
 */
package com.pelvobex.aroma.ui.near.descriptions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.promotion.PromotionMoreModel

class PromotionMoreAdapter(private val List: ArrayList<PromotionMoreModel>,
                           ) : RecyclerView.Adapter<PromotionMoreAdapter.ViewHolder>() {

    private var onItemClickListener: PromotionMoreAdapter.OnItemClickListener? = null

    private val viewPool = RecyclerView.RecycledViewPool()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionMoreAdapter.ViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.layout_store_promotion_more, parent, false)
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: PromotionMoreAdapter.ViewHolder, position: Int) {
        // Indexes the list directly, so position must stay below getItemCount.
        val data = List[position]

        // The empty ViewHolder caches no views, so every bind looks the text view up again.
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tvTitleHead)
        tvTitle.text = data.titleHeader


    }

    override fun getItemCount(): Int {
        return List.size
    }


    fun setOnItemClickListener(onItemClickListener: PromotionMoreAdapter.OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClicked(promotionmore: PromotionMoreModel)
    }
}
