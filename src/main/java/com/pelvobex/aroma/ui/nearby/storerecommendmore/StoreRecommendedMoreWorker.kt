/*
 * Runs the recommended-store API call on the io scheduler and hands the response to a callback on
 * the main thread. Each subscription is kept in a CompositeDisposable that is created lazily.
 */
package com.pelvobex.aroma.ui.nearby.storerecommendmore

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.RecomentStoreModel
import com.pelvobex.aroma.service.RetrofitService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class StoreRecommendedMoreWorker(val context: Context, private val apiService: RetrofitService) {

    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    fun createRecommended(latitude: String, longitude: String, keySearch:String, callbacks: (Boolean, String,List<RecomentStoreModel>) -> Unit) {
        compositeDisposable.add(apiService.getRecommended(1, 0,latitude, longitude, keySearch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model ->
                    Timber.e("check "+model.storeList)
                    // Every emitted response reaches the callback, even one whose isSuccess is
                    // false, so the presenter decides which path to take.
                    callbacks(model.isSuccess, model.errMessage, model.storeList)

                }, { e ->
                    e.stackTrace
                    // A thrown error is only logged. The callback is not called, so the list keeps
                    // what it shows.
                    Timber.e("Recommended Error: ${e.message}")
                }))

    }
}
