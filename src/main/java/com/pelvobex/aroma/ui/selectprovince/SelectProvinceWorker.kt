/*
 * Fetches provinces for the language stored in shared preferences and reports the outcome through
 * one callback. The request runs on the IO scheduler and the callback on the main thread. Each
 * subscription is kept in a composite disposable that is created lazily.
 */
package com.pelvobex.aroma.ui.selectprovince

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.ProvinceModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class SelectProvinceWorker(val context: Context, val apiService: RetrofitService) {

    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    fun createProvince(callbacks: (isSuccess: Boolean, errorMessage: String, result: List<ProvinceModel>) -> Unit) {
        this.compositeDisposable.add(
                this.apiService.getProvince(SharedPrefUtils(context).language)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The response's own success flag and message pass through, so a
                            // failed response still arrives as a normal result.
                            callbacks(it.isSuccess, it.errMessage, it.provinceModelList)
                        }, {
                            // This only reads the stack trace and has no effect; the message is
                            // logged and passed on as a failure.
                            it.stackTrace
                            Timber.e("ProvinceModel Error : " + it.message)
                            // A thrown error becomes a failure with its message, or an empty
                            // string when it has none, and an empty list.
                            callbacks(false, it.message.orEmpty(), mutableListOf())
                        })
        )
    }
}
