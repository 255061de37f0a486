/*
 * Binds ReviewMoreModel entries to rows built from the same view_store_review_home layout as the
 * plain review list, setting the title text and a background image from a drawable resource id.
 * Row taps go to whichever OnItemClickListener was set last.
 */
package com.pelvobex.aroma.ui.near.descriptions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.review.ReviewMoreModel

import kotlinx.android.synthetic.main.view_store_review_home.view.*

import java.util.ArrayList

class ReviewMoreAdapter(private val items: ArrayList<ReviewMoreModel>) :
    RecyclerView.Adapter<ReviewMoreAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClicked(reviewmore: ReviewMoreModel)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.view_store_review_home,
            parent, false
        )
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The caller's list is indexed directly, so it must not shrink without the adapter being
        // told, or a stale position can go out of bounds.
        val item = this.items[position]
        holder.itemView.apply {
            tvTitle.text = item.title
            imvReview.setBackgroundResource(item.img)
            // The listener is looked up at tap time; if it is null the tap is ignored.
            review_group.setOnClickListener {
                onItemClickListener?.onItemClicked(item)
            }
        }

    }
}
