/*
 * Opens the register web page or the forgot-password screen from the login activity.
 */
package com.pelvobex.aroma.ui.login

import android.app.Activity
import android.content.Intent

import com.pelvobex.aroma.ui.login.forgotpassword.ForgotPasswordAcivity
import com.pelvobex.aroma.ui.webview.WebViewAcceptActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

class LoginRouter(val activity: Activity) : LoginContract.Router {
    /**
     * A language setting of 1 gives "th" and any other value gives "en". It is read once, when the
     * router is created.
     */
    val lang: String = if (SharedPrefUtils(activity).language == 1) "th" else "en"

    override fun goToRegister() {
        // The register page address is Constants.CONDITION followed by the language code.
        WebViewAcceptActivity().startActivity(activity, Constants.CONDITION + lang)
    }

    override fun goToForgotPassword() {
        activity.startActivity(Intent(activity, ForgotPasswordAcivity::class.java))
    }
}
