/*
 * Turns a fetch outcome into list items for the activity. On success, each ReviewModel becomes a
 * Review with the same fields in the same order. On failure, a single NoItem row is sent instead.
 * The activity field must be set before any result arrives.
 */
package com.pelvobex.aroma.ui.nearby.storereviewmore

import android.content.Context
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.base.model.NoItem
import com.pelvobex.aroma.model.servicemodel.ReviewModel
import com.pelvobex.aroma.model.uimodel.Review

class StoreReviewMorePresenter(val context: Context) : StoreReviewMoreContract.Presenter {

    var activity: StoreReviewMoreActivity? = null

    override fun setReviewList(isSuccess: Boolean, errorMessage: String, result: List<ReviewModel>) {
        if (isSuccess) {
            val reviewList: ArrayList<BaseItem> = arrayListOf()
            // Three models produce three Review items in their original order; a successful but
            // empty result sends an empty list rather than the NoItem row.
            for (review in result) {
                reviewList.add(Review(review.storeId, review.cover, review.storeName, review.avgRate, review.totalReview, review.distance, review.topic, review.storeNo))
            }
            activity!!.responseReviewList(reviewList)
        } else {
            setErrorMessage(errorMessage)
        }
    }

    private fun setErrorMessage(errorMessage: String) {
        // The list shows its empty-state row.
        activity!!.responseReviewList(listOf(NoItem()))
    }
}
