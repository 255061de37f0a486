/*
 * Fetches one page of new stores from the API on the IO scheduler, then passes the success flag,
 * error message and store list to the caller's callback on the Android main thread.
 */
package com.pelvobex.aroma.ui.nearby.news.newstore

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.RecomentStoreModel
import com.pelvobex.aroma.service.RetrofitService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class NewStoreCoffeeWorker( val context: Context, val apiService: RetrofitService) {
    /**
     * Collects the subscription of each request; it is created lazily on the first call.
     */
    private val compositeDisposable : CompositeDisposable by lazy { CompositeDisposable() }

    fun createNewStoreList(latitude:String,longitude:String,keySearch:String,page:Int, callbacks: (Boolean, String,List<RecomentStoreModel>) -> Unit) {
        val disposable = apiService.getNewStore(1,0,"","",keySearch,page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    callbacks(it.isSuccess,it.errMessage,it.storeList)
                }, {
                    it.stackTrace
                    // On failure only the message is logged and the callback is not invoked, so
                    // the caller gets no result for that request.
                    Timber.e("NewStore Error: " + it.message)
                })
        compositeDisposable.add(disposable)
    }
}
