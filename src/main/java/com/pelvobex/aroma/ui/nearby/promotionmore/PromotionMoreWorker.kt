/*
 * Fetches one page of store promotions through RetrofitService on an IO thread and reports the
 * outcome to a callback on the main thread. Each subscription is kept in a CompositeDisposable
 * that is created lazily on first use.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore

import android.content.Context

import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import com.pelvobex.aroma.model.servicemodel.StorePromotionModel

import timber.log.Timber

class  PromotionMoreWorker(
    val context: Context,
    val apiService: RetrofitService
    ) {

    /**
     * The language preference is captured once, when the worker is built, and is sent with every
     * request.
     */
    val languag = SharedPrefUtils(context).language

    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    fun createPromotion(
            pageNo: Int,
            callback: (isSuccess: Boolean, errorMessage: String, result: List<StorePromotionModel>)
            -> Unit
    ) {
        val apiCall = apiService.getPromotion(languag, pageNo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                callback(
                    result.isSuccess,
                    result.errMessage,
                    result.storePromotionModel
                )
            }, { error ->
                error.stackTrace
                Timber.e("Promotion Error : ${error.message}")
                // Network or parsing errors are reduced to the same callback shape as a reply:
                // false, the throwable's message or an empty string, and an empty list.
                callback(false, error.message.orEmpty(), mutableListOf())
            })

        compositeDisposable.add(apiCall)
    }

}
