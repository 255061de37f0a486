/*
 * Requests a password reset for the email on an IO thread and hands isSuccess and errMessage to
 * the callback on the main thread. Each subscription is kept in a lazily created
 * CompositeDisposable.
 */
package com.pelvobex.aroma.ui.login.forgotpassword

import android.content.Context
import com.pelvobex.aroma.service.RetrofitService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ForgotPasswordWorker(val context: Context, val apiService: RetrofitService){
    private val compositeDisposable by lazy { CompositeDisposable() }
    fun createForgotPassword(email: String, callbacks: (Boolean, String) -> Unit) {

        val disposable =   apiService.getForgetPassword(email).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callbacks(it.isSuccess,it.errMessage)

            }, {
                // On a stream error only a log line is written and the callback is never called,
                // so the screen receives no result.
                it.stackTrace
                Timber.e("ForgotPassword Error : ${it.message}")

            })

        compositeDisposable.add(disposable)
    }
}
