/*
 * Fetches the favourite page for this worker's member and language on an IO thread, then passes
 * the success flag, error message and whole model to the caller's callback on the main thread. The
 * member id and language are read from SharedPrefUtils once, when the worker is constructed, so
 * later changes to them are not picked up by this instance.
 */
package com.pelvobex.aroma.ui.nearby.news.following

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.FavoriteModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class FollowingWorker(
    val context: Context,
    private val apiService: RetrofitService
) {
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    val member = SharedPrefUtils(context).memberId
    val lang = SharedPrefUtils(context).language

    fun createFollowing(callbacks: (Boolean, String, FavoriteModel) -> Unit) {
        val disposable = apiService.getFavouritePage(member, lang)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { result ->
                    callbacks(result.isSuccess, result.errMessage, result)
                }, { error ->
                    error?.stackTrace
                    // A failed request is only logged, and the callback is not called in that
                    // case.
                    Timber.e("Following Error: ${error.message}")
                }
            )
        compositeDisposable.add(disposable)
    }
}
