/*
 * Forwards store-list requests to the worker and hands each result to the presenter with the
 * isLoadMore flag, which the worker never sees, so the presenter can tell a first page from a
 * later one.
 */
package com.pelvobex.aroma.ui.nearby.map.storesearch

import android.content.Context

import com.pelvobex.aroma.service.RetrofitService

class StoreSearchInteractor(

    val context: Context,
    apiService: RetrofitService

) : StoreSearchContract.Interactor {

    /**
     * Must be set before a request completes, as the callback dereferences it with !!.
     */
    var presenter: StoreSearchPresenter? = null

    private var worker = StoreSearchWorker(context, apiService)

    override fun getNearList(latitude: String, longitude: String, keyStore: String, provinceId: Int, page: Int, isLoadMore: Boolean) {
        worker.createNear(latitude, longitude, keyStore, provinceId, page) { isSuccess, errorMessage, nearStore ->
            presenter!!.setNear(isSuccess, errorMessage, nearStore, isLoadMore)
        }
    }

}
