/*
 * Sends a page request to NearMoreWorker and forwards the worker's result to the presenter.
 * isLoadMore is captured in the callback so the presenter knows whether to replace or append.
 */
package com.pelvobex.aroma.ui.nearby.nearbymore

import android.content.Context
import com.pelvobex.aroma.service.RetrofitService

class NearMoreInteractor(val context: Context, apiService: RetrofitService) : NearMoreContract.Interactor {
    private val worker: NearMoreWorker = NearMoreWorker(context, apiService)
    var presenter: NearMorePresenter? = null

    override fun getNearList(latitude: String, longitude: String, keyStore: String, provinceId: Int, page: Int, isLoadMore: Boolean) {
        // presenter must be set before any response arrives, since the callback dereferences it
        // with !!.
        worker.createNearMore(latitude, longitude, keyStore, provinceId, page) { success, errorMessage, result ->
            presenter!!.setNear(success, errorMessage, result, isLoadMore)
        }
    }

}
