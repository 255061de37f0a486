/*
 * Fetches a banner list, a location-based homepage payload and a single banner through the
 * Retrofit service. Each request runs on an IO thread, and its result reaches a caller-supplied
 * callback on the main thread. All three methods add their subscriptions to one shared
 * CompositeDisposable. Callbacks receive the response's success flag, its error message and its
 * payload. Only the homepage request reports a failed request to its callback; the two banner
 * requests just log the error.
 */
package com.pelvobex.aroma.ui.nearby.promotion

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.BannerImageModel
import com.pelvobex.aroma.model.servicemodel.BannerModel
import com.pelvobex.aroma.model.servicemodel.HomepageModel
import com.pelvobex.aroma.model.servicemodel.PopupImgeModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class NearByPromotionWorker(
    val context: Context,
    private val apiService: RetrofitService
) {

    /**
     * Created on first use, so a worker that never makes a request never allocates it; every later
     * subscription joins this same container.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    fun createBanner(
        callbacks: (Boolean, String, BannerModel) -> Unit
    ) {
        compositeDisposable.add(
            apiService.getBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callbacks(
                        it.isSuccess,
                        it.errMessage,
                        it
                    )
                }, {
                    it.stackTrace
                    Timber.e("Banner Error: ${it.message}")
                }))
    }

    fun createPromotionNearBy(
        latitude:String,
        longitude:String,
        callbacks: (Boolean, String, HomepageModel) -> Unit
    ) {
        // Language and member id are read from shared preferences at call time, so a change made
        // between calls applies to the next request.
        compositeDisposable.add(
            apiService.getHomepage(SharedPrefUtils(context).language, SharedPrefUtils(context).memberId,latitude,longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callbacks(
                        it.isSuccess,
                        it.errMessage,
                        it
                    )
                }, {
                    it.stackTrace
                    Timber.e("PromotionNearBy Error: ${it.message}")
                    // A failed request still reaches the caller, with false, the throwable's
                    // message or an empty string, and an empty homepage model, so callers need not
                    // handle null.
                    callbacks(false, it.message.orEmpty(), HomepageModel(PopupImgeModel(0, ""), listOf(), listOf(), listOf(), listOf()))
                }))
    }

    fun createBannerById(
        bannerId:Int,
        callbacks: (Boolean, String, BannerImageModel) -> Unit
    ) {
        compositeDisposable.add(
            apiService.getBannerById(bannerId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Unlike the other two methods, this passes the nested banner rather than the
                    // whole response object.
                    callbacks(
                        it.isSuccess,
                        it.errMessage,
                        it.banner
                    )
                }, {
                    it.stackTrace
                    Timber.e("BannerById Error: ${it.message}")
                }))
    }
}
