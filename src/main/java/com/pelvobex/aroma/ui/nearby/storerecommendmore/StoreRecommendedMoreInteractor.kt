/*
 * Starts the recommended-store request through its worker. It passes the worker's callback
 * arguments unchanged to the presenter.
 */
package com.pelvobex.aroma.ui.nearby.storerecommendmore

import android.content.Context
import com.pelvobex.aroma.service.RetrofitService

class StoreRecommendedMoreInteractor(val context: Context, apiService: RetrofitService) : StoreRecommendedMoreContract.Interactor{

    private val worker = StoreRecommendedMoreWorker(context, apiService)
    var presenter: StoreRecommendedMorePresenter? = null

    override fun getRecommended(latitude: String, longitude: String, keySearch:String) {
        // presenter must be assigned before this callback fires. A null presenter throws here.
        worker.createRecommended(latitude, longitude, keySearch) { isSuccess, errorMessage, result ->
            presenter!!.setRecommendedToModel(isSuccess, errorMessage, result)
        }
    }

}
