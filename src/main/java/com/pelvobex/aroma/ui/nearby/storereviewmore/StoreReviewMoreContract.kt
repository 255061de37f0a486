/*
 * Declares the screen's three roles: a presenter that takes a fetch outcome, an interactor that
 * starts a fetch for a coordinate pair, and a router that opens one review.
 */
package com.pelvobex.aroma.ui.nearby.storereviewmore

import com.pelvobex.aroma.model.servicemodel.ReviewModel

class StoreReviewMoreContract {
    interface Presenter {
        fun setReviewList(isSuccess: Boolean, errorMessage: String, result: List<ReviewModel>)
    }

    interface Interactor {
        fun getReviewList(latitude: String, longitude: String)
    }

    interface Router {
        fun goToReview(reviewName: String, reviewId: Int, storeNo: String)
    }
}

/*
* Interactor > Presenter > Activity
* Router > Activity
* */
