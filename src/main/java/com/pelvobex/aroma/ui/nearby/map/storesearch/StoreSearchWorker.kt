/*
 * Fetches stores near given coordinates from the API on an IO thread and hands the outcome to a
 * callback on the main thread. Each call adds its subscription to a lazily created
 * CompositeDisposable held by the worker. Language and member id are sent with every request
 * alongside the caller's coordinates, keyword, province and page. On success the response's flag,
 * message and store list pass straight through.
 */
package com.pelvobex.aroma.ui.nearby.map.storesearch

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.NearStoreModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class StoreSearchWorker(val context: Context, val apiService: RetrofitService) {
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Both values are read from preferences once, when the worker is built, so a later change to
     * the stored language or member is not seen by this instance.
     */
    private val lang = SharedPrefUtils(context).language
    val member = SharedPrefUtils(context).memberId

    fun createNear(
            latitude: String,
            longitude: String,
            keyStore: String,
            provinceId: Int,
            page: Int,
            callbacks: (success: Boolean, errorMessage: String, result: List<NearStoreModel>) -> Unit
    ) {
        // A network error reaches the callback as a failure with an empty list.
        compositeDisposable.add(apiService.getNear(
                lang, member ,latitude,longitude,keyStore, provinceId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    callbacks(response.isSuccess,
                            response.errMessage,
                            response.storelist
                    )
                },
                        { error ->
                            error.stackTrace
                            Timber.e("Near Error : ${error.message}")
                            callbacks(false, error.message.orEmpty(), mutableListOf())
                        }))
    }
}
