/*
 * Sends a profile edit to the server and then reloads the member record so the view can show the
 * member's social-link state. Both requests run on an IO thread and deliver their results on the
 * main thread. Each subscription goes into one shared CompositeDisposable. createEditProfile calls
 * getMember from its success branch, so every successful update is followed by a fresh member
 * fetch.
 */
package com.pelvobex.aroma.ui.setting

import android.content.Context

import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.toRequestBody

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class SettingPresenter(val context: Context, val view: SettingContract.View):SettingContract.Presenter{
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * The service is built once, from the given context, when the presenter is constructed.
     */
    private val apiService: RetrofitService = ServiceFactory().create(context)

    override fun createEditProfile(editProfile: String) {
        val disposable = apiService.getUpdateProfile(editProfile.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getMember()
                }, {
                    it.stackTrace
                    Timber.e("ChangPassword Error: ${it.message}")
                })

        compositeDisposable.add(disposable)
    }

    override fun getMember() {
        // The member key is read from shared preferences on each call, so a key changed elsewhere
        // is picked up by the next fetch.
        val disposable = apiService.getMember(SharedPrefUtils(context).memberKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the member's facebook and line fields reach the view; a failed fetch
                    // leaves the view unchanged.
                    view.statusSocial(it.member.facebook,it.member.line)
                }, {it.stackTrace
                })

        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }
}
