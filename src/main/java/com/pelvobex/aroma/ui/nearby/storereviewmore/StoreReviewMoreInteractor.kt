/*
 * Passes a coordinate pair to the worker and relays the worker's callback arguments unchanged to
 * the presenter. The presenter field stays null until the activity assigns it, and the callback
 * dereferences it with !!, so it must be set before getReviewList is called.
 */
package com.pelvobex.aroma.ui.nearby.storereviewmore

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.ReviewModel
import com.pelvobex.aroma.service.RetrofitService

class StoreReviewMoreInteractor(val context: Context, apiService: RetrofitService) : StoreReviewMoreContract.Interactor {

    var presenter: StoreReviewMorePresenter? = null

    private var worker: StoreReviewMoreWorker = StoreReviewMoreWorker(context, apiService)

    override fun getReviewList(latitude: String, longitude: String) {
        // Stream errors reach the presenter as failures with an empty list.
        worker.createReviewList(latitude, longitude) { isSuccess: Boolean, errorMessage: String, model: List<ReviewModel> ->
            presenter!!.setReviewList(isSuccess, errorMessage, model)
        }
    }
}
