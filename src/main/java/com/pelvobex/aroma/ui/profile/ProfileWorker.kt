/*
 * Fetches the signed-in member's record from the API. The request runs on the io scheduler, and
 * its result is delivered on the main thread to the caller's callback. Subscriptions are kept in a
 * shared composite so they can be disposed together.
 */
package com.pelvobex.aroma.ui.profile

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.SignInModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ProfileWorker( val context: Context,
                     val apiService: RetrofitService
) {

    private val compositeDisposable by lazy { CompositeDisposable() }
    /**
     * These are read once at construction, whereas createGetMember rereads the member id on every
     * call.
     */
    val memberId = SharedPrefUtils(context).memberId
    val lang = SharedPrefUtils(context).language

    fun createGetMember(callbacks: (isSuccess:Boolean, errMsg:String, signInModel: SignInModel) -> Unit){
        val disposable = apiService.getMember(SharedPrefUtils( context).memberId.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    callbacks(it.isSuccess,it.errMessage,it)
                },
                {
                    // On error the callback is not invoked, and only the message is logged.
                    it.stackTrace
                    Timber.e("Favorite( Error : ${it.message}")
                }
            )
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

}
