/*
 * Loads home screen data with RxJava through two RetrofitService instances. Each request runs on
 * the io scheduler and hands its result to the caller's callback on the Android main thread. Every
 * subscription goes into one shared CompositeDisposable. On failure the error is only logged with
 * Timber, and the callback is never invoked.
 */
package com.pelvobex.aroma.ui.home

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.BannerModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBannerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineBestSellerListModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlineCategoriesListModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

import java.net.HttpURLConnection

class HomeWorker (val context: Context, private val apiServiceAroma: RetrofitService, private val apiService: RetrofitService) {

    /**
     * Built on first use and holds the subscriptions made by both fetch methods.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Uses apiService, not apiServiceAroma, and passes the response's isSuccess, errMessage and
     * the whole model to the callback.
     */
    fun createBanner(callbacks: (Boolean?, String?, BannerModel?) -> Unit) {
        val disposable = apiService.getBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { callbacks.invoke(it.isSuccess, it.errMessage, it) },
                        {
                            it.stackTrace
                            Timber.e("Banner Error: ${it.message}")
                        }
                )
        compositeDisposable.add(disposable)
    }

    fun createHomePage(callbacks: (Boolean, List<ShopOnlineBannerListModel>?, List<ShopOnlineBestSellerListModel>?, List<ShopOnlineCategoriesListModel>?) -> Unit) {
        Timber.e("createHomePage")
        // Only this call sends Constants.SECRET_KEY.
        val disposable = apiServiceAroma.getHome(Constants.SECRET_KEY)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The callback fires only when the body's status is 200, and it always
                    // receives true. Any other status produces no callback. The code expects at
                    // least three home entries, holding banner, bestSeller and categories at
                    // indexes 0, 1 and 2.
                    if (it.status == HttpURLConnection.HTTP_OK)
                        callbacks.invoke(true,
                            it.home[0].banner,
                            it.home[1].bestSeller,
                            it.home[2].categories
                        )
                },
                {
                    it.stackTrace
                    Timber.e("HomePage Error : ${it.message}")
                })
        compositeDisposable.add(disposable)
    }
}
