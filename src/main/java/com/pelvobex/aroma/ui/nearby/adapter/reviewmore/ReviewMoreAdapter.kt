/*
 * Fills the same view_store_review_home row as the nearby review list, with identical field
 * binding, inside a load-more list. Its presenter is built from this adapter, and tapping a row
 * hands its Review to the inherited click listener.
 */
package com.pelvobex.aroma.ui.nearby.adapter.reviewmore

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.Review
import com.pelvobex.aroma.utils.FunctionCustomsUtils
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_review_home.view.*

class ReviewMoreAdapter : LoadMoreAdapter<ReviewMoreAdapterContract.Presenter>(R.layout.view_store_review_home),
        ReviewMoreAdapterContract.Adapter {
    // The presenter keeps this adapter and sees it only through the Adapter contract.
    override fun onCreatePresenter(): ReviewMoreAdapterContract.Presenter = ReviewMoreAdapterPresenter(this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Items of any other type leave the row untouched, so recycled content can remain visible.
        if (items is Review) {
            val review = items
            with(holder.itemView) {
                GlideLoader.load(context, review.image, RequestOptions(), imvReview)
                tvTitle.text = review.storeName
                txtStar.text = review.avgRate.toString()
                txtTotalReview.text = String.format(context.getString(R.string.recommended_review), review.totalReview.toString())
                // Distance is shown through splitDistant rather than the raw value.
                txtDistance.text = FunctionCustomsUtils.splitDistant(review.distance)
                txtTopic.text = review.topic
                // Re-registered on every bind so a recycled row never reports its earlier review.
                setOnClickListener { onItemClickListener.onItemClick(review) }
            }
        }
    }
}
