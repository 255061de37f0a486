package com.pelvobex.aroma.utils

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton

/**
 * Wires a Facebook LoginButton (the settings screen's "link Facebook" entry) to the Facebook SDK.
 */
object FacebookManager {

    interface OnCallbackFacebook {
        fun onSuccess(loginResult: LoginResult?)
        fun onCancel()
        fun onError(exception: FacebookException?)
    }

    /**
     * Registers [callback] on [loginButton] with the email and public profile permissions. The
     * returned CallbackManager must receive the activity's onActivityResult.
     */
    fun initFacebookLogin(loginButton: LoginButton, callback: OnCallbackFacebook): CallbackManager {
        // A new manager per call: the caller must keep this one, since only it gets this button's
        // results.
        val callbackManager = CallbackManager.Factory.create()
        loginButton.setPermissions(listOf("email", "public_profile"))
        // Results pass through unchanged; the result and the error may be null.
        loginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult?) {
                callback.onSuccess(result)
            }

            override fun onCancel() {
                callback.onCancel()
            }

            override fun onError(error: FacebookException?) {
                callback.onError(error)
            }
        })
        return callbackManager
    }

    /**
     * Starts the Facebook login through the (possibly hidden) button.
     */
    fun loginFacebook(loginButton: LoginButton) {
        // performClick runs the button's own login, so initFacebookLogin must have been called on
        // it first.
        loginButton.performClick()
    }
}
