/*
 * Sends the change-password request. The model is serialized to JSON and posted through the
 * profile-update endpoint on an IO thread. The reply is delivered on the main thread as a success
 * flag, an error message and a member object.
 */
package com.pelvobex.aroma.ui.changepassword

import android.content.Context

import com.pelvobex.aroma.model.request.ChangePasswordModel
import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.toRequestBody
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ChangePasswordWorker(val context: Context, val apiService: RetrofitService) {

    /**
     * Collects every subscription this worker starts. It is created on first use.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * The callback always runs on the main thread, whether the call succeeds or errors.
     */
    fun createChangPassword(changPassword: ChangePasswordModel, callbacks: (Boolean, String, MemberModel) -> Unit) {
        val data = Gson().toJson(changPassword)
        val disposable = apiService.getUpdateProfile(
            data.toRequestBody()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A reply the server marks unsuccessful still arrives here, carrying its own
                // isSuccess and errMessage.
                callbacks.invoke(it.isSuccess, it.errMessage, it.member)
            },{
                it.stackTrace
                Timber.e("ChangPassword Error: ${it.message}")
                // Network or parse errors are reported as failure with the exception message, or
                // an empty string if there is none. An empty MemberModel fills the non-null
                // parameter.
                callbacks.invoke(false, it.message.orEmpty(), MemberModel())
            })
        compositeDisposable.add(disposable)
    }

}
