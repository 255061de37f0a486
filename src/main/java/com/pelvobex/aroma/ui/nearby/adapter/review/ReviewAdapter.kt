/*
 * Binds Review items into the shared view_store_review_home row inside a load-more list. The
 * presenter is created from this adapter, and each bound row reports its review to the inherited
 * item click listener.
 */
package com.pelvobex.aroma.ui.nearby.adapter.review

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.Review
import com.pelvobex.aroma.utils.FunctionCustomsUtils
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_review_home.view.*

class ReviewAdapter : LoadMoreAdapter<ReviewAdapterContract.Presenter>(R.layout.view_store_review_home),
        ReviewAdapterContract.Adapter {
    // Passes this adapter to the presenter so the presenter can reach it through the Adapter
    // contract.
    override fun onCreatePresenter(): ReviewAdapterContract.Presenter = ReviewAdapterPresenter(this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Non-Review items are skipped, so a recycled row keeps whatever its previous item showed.
        if (items is Review) {
            val review = items
            with(holder.itemView) {
                GlideLoader.load(context, review.image, RequestOptions(), imvReview)
                tvTitle.text = review.storeName
                txtStar.text = review.avgRate.toString()
                // The total count is turned into text and placed into the recommended_review
                // format string.
                txtTotalReview.text = String.format(context.getString(R.string.recommended_review), review.totalReview.toString())
                txtDistance.text = FunctionCustomsUtils.splitDistant(review.distance)
                txtTopic.text = review.topic
                // A new listener is set on each bind, replacing the previous item's, so clicks
                // report the current review.
                setOnClickListener { onItemClickListener.onItemClick(review) }
            }
        }
    }
}
