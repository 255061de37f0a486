/*
 * Signs a user in by email, Facebook or LINE. It serializes the matching request model to JSON and
 * posts it through apiService.getSignin on an IO thread. The response is handled on the main
 * thread: it goes first to the caller's callbacks, then to the view for register navigation. Any
 * stream error is shown to the view as an incorrect-credentials message. Each subscription is kept
 * in a lazily created CompositeDisposable.
 */
package com.pelvobex.aroma.ui.login

import android.content.Context
import com.pelvobex.aroma.model.request.LoginModel
import com.pelvobex.aroma.model.request.RegisterFacebookModel
import com.pelvobex.aroma.model.request.RegisterLineModel
import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.utils.toRequestBodys
import com.facebook.CallbackManager
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class LoginWorker(val context: Context, val apiService: RetrofitService, private val facebookCallbackManager: CallbackManager,val view: LoginContract.View) {

    val apiServiceChaodoi = ServiceFactory().createChaodoiApis(context)
    private val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * typeSignIn decides which arguments reach the body; the rest are ignored. For example,
     * SIGN_IN_EMAIL serializes only email and password, while SIGN_IN_LINE also sends lineId,
     * name, birthday and phoneNumber.
     */
    fun getLogin(typeSignIn: Int ,email: String, password: String,facebookId: String,
                 lineId: String,name: String,birthday: String,phoneNumber:String, callbacks: (Boolean, String,MemberModel) -> Unit) {
        val body:String
        val gson = Gson()
        Timber.e("face book id"+facebookId+" ")
        when (typeSignIn) {

            LoginActivity.SIGN_IN_EMAIL -> {
                body = gson.toJson(getModel(email,password))
            }
            LoginActivity.SIGN_IN_FACEBOOK -> {
                body = gson.toJson(getModel(email,facebookId,name,birthday))
            }
            LoginActivity.SIGN_IN_LINE -> {
                body = gson.toJson(getModel(email,lineId,name,birthday,phoneNumber))
            }
            else -> {
                // An unrecognised typeSignIn still makes the request, with an empty body.
                body = ""
            }
        }

       val disposable =   apiService.getSignin(body.toRequestBodys()).subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe({
                                       // callbacks runs before any navigation, for every sign-in
                                       // type. Email sign-in then goes no further in this method.
                                       callbacks(it.isSuccess,it.errMessage,it.member)
                                       Timber.e("isSuccess : ${it.isSuccess}")
                                       Timber.e("errMessage : ${it.errMessage}")

                                       when(typeSignIn) {

                                           LoginActivity.SIGN_IN_LINE -> {
                                               // Facebook and LINE sign-ins navigate whether
                                               // isSuccess is true or false. The server's errCode
                                               // is passed on so that the register screen can act
                                               // on it.
                                               view.navigateToRegisterLine("", it.errCode)
                                           }
                                           LoginActivity.SIGN_IN_FACEBOOK -> {
                                               view.navigateToRegister("", it.errCode)
                                           }

                                       }

                                   }, {
                                       it.stackTrace
                                       Timber.e("Login Error : ${it.message}")
                                       // Every failure, network errors included, is reported as
                                       // wrong credentials, and callbacks is not invoked on this
                                       // path.
                                       val messageLoginFail = "Username or password is incorrect."
                                      view.loginfail(messageLoginFail)
                                   })

        compositeDisposable.add(disposable)

    }
    /**
     * The three getModel overloads are chosen by argument count: two builds a LoginModel, four a
     * RegisterFacebookModel, five a RegisterLineModel.
     */
    private fun getModel(email: String, password: String): LoginModel {
        return LoginModel( email, password)
    }
    private fun getModel(email: String, facebookId: String,name: String,birthday: String ): RegisterFacebookModel {
        return RegisterFacebookModel( email, facebookId,name,birthday)
    }
    private fun getModel(email: String, lineId: String,name: String,birthday: String,phoneNumber: String): RegisterLineModel {
        return RegisterLineModel( email, lineId,name,birthday,phoneNumber)
    }


}
