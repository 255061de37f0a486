/*
 * Sends login and password-reset requests for the login screen and passes the results back through
 * the View callbacks. Two API clients are used. One takes a JSON body built from a LoginModel, and
 * the other takes the email, password and shared secret key as arguments. Each request is
 * subscribed on the io scheduler and observed on the main thread, so the View callbacks always run
 * on the UI thread. Every subscription is added to one CompositeDisposable.
 */
package com.pelvobex.aroma.ui.shopchaodoi.login.model

import android.content.Context

import com.pelvobex.aroma.model.request.LoginModel
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.toRequestBody
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ChaodoiLoginPresenter(var context: Context, val view: ChaodoiLoginContract.View) : ChaodoiLoginContract.Presenter {

    /**
     * Both clients are created when the presenter is constructed, one from each ServiceFactory
     * method.
     */
    val apiService = ServiceFactory().create(context)
    val apiServiceChaodoi = ServiceFactory().createChaodoiApis(context)
    /**
     * Created on first use, that is, when the first request is added.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Gson serializes the LoginModel, and the JSON string is sent as the request body.
     */
    override fun loginchaodoi(email: String, password: String){
        val jsonString = Gson().toJson(getModel(email, password))
        compositeDisposable.add(
            apiService
                .getSigninChaodoi(
                    jsonString.toRequestBody()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { member ->
                        view.loginsuccess(member.member, email)
                    },
                    { error ->
                        error.stackTrace
                        Timber.e("Login Error : ${error.message}")
                        // Any error, network or authentication, gives the user this same fixed
                        // message.
                        view.loginfail("Username or password is incorrect.")
                    }
                )
        )
    }

    /**
     * The request carries only the secret key, and the returned value goes to the view unchanged.
     */
    override fun resetpassword(){
        compositeDisposable.add(
            apiServiceChaodoi
                .getResetChaodoiPassword(Constants.SECRET_KEY_CHAODOI)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                      view.resetpassword(it)
                    },
                    { error ->
                        error.stackTrace
                    }
                )
        )
    }

    /**
     * On success the response is a list whose first entry becomes the logged-in account, so an
     * empty list makes first() throw.
     */
    override fun loginApiChaodoi(email: String, password: String){
        compositeDisposable.add(
            apiServiceChaodoi
                .getLoginChaodoi(email,password, Constants.SECRET_KEY_CHAODOI)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { member ->
                        view.loginsuccessChaodoi(member.first(), member.first().chaodoi_firstname.toString())
                    },
                    { error ->
                        error.stackTrace
                        Timber.e("Login Error : ${error.message}")
                        view.loginfail("Username or password is incorrect.")
                    }
                )
        )
    }

    /**
     * The LoginModel gives Gson the email and password as its fields.
     */
    private fun getModel(email: String, password: String): LoginModel {
        return LoginModel(email, password)
    }

}
