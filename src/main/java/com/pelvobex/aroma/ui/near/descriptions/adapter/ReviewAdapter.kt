/*
 * Shows a list of ReviewModel entries in a RecyclerView, inflating the same review row layout for
 * each and passing a tapped entry to an optional click listener. The caller owns the list; the
 * adapter reads it by position and takes its size at the moment each call is made.
 */
package com.pelvobex.aroma.ui.near.descriptions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.review.ReviewModel

import kotlinx.android.synthetic.main.view_store_review_home.view.*

import java.util.ArrayList

class ReviewAdapter(private val items: ArrayList<ReviewModel>) :
    RecyclerView.Adapter<ReviewAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClicked(item: ReviewModel)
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
        val item = this.items[position]
        holder.itemView.apply {
            tvTitle.text = item.title
            imvReview.setBackgroundResource(item.img)
            // The lambda reads onItemClickListener when the row is tapped, not when it is bound,
            // so a listener set after binding still gets clicks; with none set the tap does
            // nothing.
            review_group.setOnClickListener {
                onItemClickListener?.onItemClicked(item)
            }
        }

    }
}
