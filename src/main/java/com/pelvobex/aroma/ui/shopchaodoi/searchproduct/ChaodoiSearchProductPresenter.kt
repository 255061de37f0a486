/*
 * Fetches the product list from the service on an IO thread and hands it to the view on the main
 * thread. If the request fails, it hands the view an empty list instead. Subscriptions are kept
 * until clear disposes them.
 */
package com.pelvobex.aroma.ui.shopchaodoi.searchproduct

import android.content.Context

import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ChaodoiSearchProductPresenter  constructor(var context: Context,val view: ChaodoiSearchProductContract.View): ChaodoiSearchProductContract.Presenter {

    /**
     * The service is built once, when the presenter is constructed, from the given context.
     */
    val apiService: RetrofitService = ServiceFactory().createChaodoiApis(context)

    /**
     * The container is created lazily, the first time a request is added or clear is called.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    override fun getchaodoiorder() {
        // Every subscription is kept here until clear disposes them.
        compositeDisposable.addAll(
            apiService.getChaodoiOrder(Constants.SECRET_KEY_CHAODOI, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The full list is passed on as it is; the view does the filtering by search
                    // text.
                    view.chaodoiproduct(it.chaodoi_product_all)
                }, {
                    it.stackTrace
                    // A failed request shows no products: the not-found view replaces the
                    // progress row.
                    view.chaodoiproduct(mutableListOf())
                }))
    }

    fun clear() {
        // clear disposes the current subscriptions but leaves the container usable, so
        // getchaodoiorder can still be called after it.
        compositeDisposable.clear()
    }

}
