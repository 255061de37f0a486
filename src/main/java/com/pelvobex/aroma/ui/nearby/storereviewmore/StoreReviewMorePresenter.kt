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
            val item: ArrayList<BaseItem> = arrayListOf()
            for (i in result) {
                // Maps every ReviewModel to a Review in the same order; an empty result gives an
                // empty list.
                item.add(Review(i.storeId, i.cover, i.storeName, i.avgRate, i.totalReview, i.distance, i.topic, i.storeNo))
            }
            // Throws if activity was not assigned before the response arrived.
            activity!!.responseReviewList(item)
        } else {
            setErrorMessage(errorMessage)
        }
    }

    private fun setErrorMessage(errorMessage: String) {
        // The list shows its empty-state row.
        activity!!.responseReviewList(listOf(NoItem()))
    }
}
