/*
 * Runs the three sign-in paths of the login screen and hands each server answer to the presenter.
 * Email and password sign-in is checked through the presenter first, then sent to the worker.
 * Facebook sign-in reuses a live access token or starts a fresh SDK login, and later fetches the
 * user's Graph profile. LINE sign-in reads the result that comes back through onActivityResult.
 * Every path ends in worker.getLogin, whose callback reports to the presenter. The presenter
 * property must be assigned before any method runs, because each path dereferences it with !!.
 */
package com.pelvobex.aroma.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.pelvobex.aroma.model.uimodel.FacebookProfile
import com.pelvobex.aroma.model.uimodel.LineProfile
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.Constants
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.gson.Gson
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.auth.LineLoginApi

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class LoginInteractor(val context: Context,
                      apiService: RetrofitService,
                      private val facebookCallbackManager: CallbackManager,
                      val view: LoginContract.View) : LoginContract.Interactor {

    /**
     * Set from outside after construction; every callback here reports through it, so it must be
     * non-null by the time any login starts.
     */
    var presenter: LoginPresenter? = null
    /**
     * Built from the same service, callback manager and view that this interactor receives, so
     * both work against one Facebook callback manager.
     */
    private var worker = LoginWorker(context, apiService, facebookCallbackManager, view)
    /**
     * Holds the last Graph profile parsed in getProfileFromFacebook; it is overwritten on each
     * Facebook sign-in.
     */
    private var facebookProfile: FacebookProfile? = null
    private var lineProfile: LineProfile? = null

    override fun getLogin(
        typeSignIn: Int,
        email: String,
        password: String,
        facebookId: String,
        lineId: String,
        name: String,
        birthday: String,
        phoneNumber: String
    ) {
        // Both checks must pass before the progress indicator is shown and a request is sent;
        // either failure only tells the presenter the data is empty.
        when {
            presenter!!.checkEmailIsNotEmptyAndMatchPattern() -> when {
                presenter!!.checkPasswordIsNotEmptyAndMatchPattern() -> {
                    presenter!!.showProgress(true)
                    login(typeSignIn, email, password, facebookId, lineId, name, birthday, phoneNumber)
                }
                else -> presenter!!.dataisEmpty()
            }
            else -> presenter!!.dataisEmpty()
        }
    }


    private fun login(
        typeSignIn: Int,
        email: String,
        password: String,
        facebookId: String,
        lineId: String,
        name: String,
        birthday: String,
        phoneNumber: String
    ) {
        worker.getLogin(
            typeSignIn,
            email,
            password,
            facebookId,
            lineId,
            name,
            birthday,
            phoneNumber
        ) { isSuccess: Boolean, errorMessage: String, member: MemberModel ->
            Timber.e("login : $isSuccess $errorMessage $member")
            // Email sign-in reports through setMember, which treats a success without a member key
            // as a failure, unlike the social paths.
            this.presenter!!.setMember(isSuccess, errorMessage, member)
        }
    }

    override fun loginWithFacebook() {
        // Only an active current token is handed straight to the presenter; with no active token
        // the SDK login is started again.
        if (AccessToken.isCurrentAccessTokenActive()) {
            val accessToken: AccessToken = AccessToken.getCurrentAccessToken()
            when {
                accessToken.isExpired -> getAccessTokenFromFacebook()
                else -> this.presenter!!.authFacebookAccessToken(AccessToken.getCurrentAccessToken())
            }
        } else {
            getAccessTokenFromFacebook()
        }
    }


    private fun getAccessTokenFromFacebook() {
        // The callback is registered just after the presenter starts the login. The result arrives
        // later through onActivityResult, which forwards it to facebookCallbackManager and so
        // reaches onSuccess.
        presenter!!.loginWithFacebook()
        // Logging out first drops any cached Facebook session, so the SDK asks for a new token
        // instead of reusing the old one.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult?) {
                    // A null result is ignored. Cancel and error below are only logged, so the
                    // presenter gets no answer on those paths.
                    loginResult?.let { presenter!!.authFacebookAccessToken(it.accessToken) }
                }

                override fun onCancel() {
                    Timber.e("onCancel")
                }

                override fun onError(exception: FacebookException?) {
                    exception?.let { Timber.e(it) }
                }
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // LINE login request
            LoginActivity.REQUEST_CODE_LINE ->
                data?.let { onLineResult(it) }
            // Facebook's login request code is forwarded to the shared callback manager, which
            // delivers the outcome to the callback registered in getAccessTokenFromFacebook.
            CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() ->
                facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }


    //Facebook
    override fun getToSigninFacebook(uid: String, accessToken: AccessToken) {
        val graphRequest = GraphRequest.newMeRequest(accessToken) { jsonObject: JSONObject?, response: GraphResponse? ->
            when {
                // The profile is parsed only when there is a response without an error and the
                // JSON body is non-null. Any other outcome is dropped without telling the
                // presenter.
                response != null && response.error == null -> jsonObject?.let { getProfileFromFacebook(it, uid) }
            }
        }
        val parameters = Bundle()
        // Limits the Graph response to these fields, which are then parsed into FacebookProfile.
        parameters.putString("fields", "id,email,first_name,last_name,gender,birthday")
        graphRequest.parameters = parameters
        graphRequest.executeAsync()
    }

    private fun getProfileFromFacebook(jsonObject: JSONObject, uid: String) {
        try {
            this.facebookProfile = Gson().fromJson(jsonObject.toString(), FacebookProfile::class.java)
            facebookProfile?.let {
                // The display name joins first and last name with one space, for example "Ann" and
                // "Lee" give "Ann Lee".
                val name = "${it.firstName} ${it.lastName}"
                worker.getLogin(
                    LoginActivity.SIGN_IN_FACEBOOK,
                    it.email,
                    "",
                    uid,
                    "",
                    name,
                    it.birthday,
                    "", { isSuccess: Boolean, errorMessage: String, member: MemberModel ->
                        Timber.e("getProfileFromFacebook : $isSuccess $errorMessage $member")
                        presenter!!.setMemberFromFacebookOrLine(isSuccess, errorMessage, member)
                    })

                // Keeps a copy of the profile in the shared list; LoginPresenter.rememberMember
                // clears that list once a Facebook member is stored.
                Constants.facebookProfile.add(
                    FacebookProfile(
                        it.id,
                        it.email,
                        it.firstName,
                        it.lastName,
                        it.gender,
                        it.birthday
                    )
                )
            }
            // Set even when parsing gave no profile, because this line sits outside the let block.
            Constants.uid = uid
        } catch (ex: JSONException) {
            Timber.e(ex)
        }

    }

    //Line

    private fun onLineResult(data: Intent) {
        val loginResult = LineLoginApi.getLoginResultFromIntent(data)
        // Only SUCCESS continues to the server. CANCEL logs the error detail, and any other code
        // is ignored without reaching the presenter.
        when (loginResult.responseCode) {
            LineApiResponseCode.SUCCESS -> {
                // A missing ID token or email becomes an empty string, so the worker always gets a
                // non-null email.
                val email = loginResult.lineIdToken?.email ?: ""
                loginResult.lineProfile?.let {
                    val userId = it.userId
                    val displayName = it.displayName
                    val pictureUrl = it.pictureUrl
                    // A missing status message becomes an empty string.
                    val statusMessage = it.statusMessage ?: ""
                    checkLoginFromLine(LineProfile(userId, displayName, pictureUrl, email, statusMessage))
                }
            }
            LineApiResponseCode.CANCEL -> {
                val errorDetail = loginResult.errorData
                Timber.e(errorDetail.message)
            }
            else -> {

            }
        }
    }

    private fun checkLoginFromLine(profile: LineProfile) {
        Timber.e("LineProfile: " + profile.userId + " " + profile.displayName)
        // The copy kept in the shared list has no picture and no status message. rememberMember
        // clears this list once a LINE member is stored.
        Constants.lineProfile.add(
            LineProfile(
                profile.userId,
                profile.displayName,
                null, profile.email, ""
            )
        )
        Timber.e("line login check ${Constants.lineProfile}")
        // LINE sign-in sends the LINE user ID in the lineId slot and leaves the password, Facebook
        // ID, birthday and phone number empty.
        worker.getLogin(
            LoginActivity.SIGN_IN_LINE,
            profile.email,
            "",
            "",
            profile.userId,
            profile.displayName, "", "",
            lineLoginCallback
        )
    }

    private val lineLoginCallback = { isSuccess: Boolean, errorMessage: String, member: MemberModel ->
        Timber.e("LineProfile : $isSuccess $errorMessage $member")
        presenter!!.setMemberFromFacebookOrLine(isSuccess, errorMessage, member)
    }
}
