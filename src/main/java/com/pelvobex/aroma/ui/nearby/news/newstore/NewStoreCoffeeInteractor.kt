/*
 * Passes page requests on to NewStoreCoffeeWorker and forwards each callback to the presenter,
 * adding the isLoadMore flag that the worker never receives.
 */
package com.pelvobex.aroma.ui.nearby.news.newstore

import android.content.Context

import com.pelvobex.aroma.service.RetrofitService

class NewStoreCoffeeInteractor(
    val context: Context,
    apiService: RetrofitService
) : NewStoreCoffeeContract.Interactor {
    /**
     * This must be set before a worker callback runs, because the !! in getNewStoreList throws if
     * it is still null.
     */
    var presenter: NewStoreCoffeePresenter? = null
    private var worker = NewStoreCoffeeWorker(context, apiService)

    override fun getNewStoreList(
        latitude: String,
        longitude: String,
        keySearch: String,
        page: Int,
        isLoadMore: Boolean
    ) {
        worker.createNewStoreList(latitude, longitude, keySearch, page) { isSuccess, errorMessage, storeList ->
            presenter!!.setNewStoreList(isSuccess, errorMessage, storeList, isLoadMore)
        }
    }
}
