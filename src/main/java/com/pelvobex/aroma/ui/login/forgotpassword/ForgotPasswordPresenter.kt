/*
 * Sends a reset result to the activity: success opens the dialog, otherwise the server message
 * goes to the failure handler. activity must be set beforehand.
 */
package com.pelvobex.aroma.ui.login.forgotpassword

import android.content.Context

class ForgotPasswordPresenter(val context: Context) : ForgotPasswordContract.Presenter {

    var activity: ForgotPasswordAcivity? = null
    override fun setForgotPassword(isSuccess: Boolean, errorMessage: String) {
        if (isSuccess) {
            activity!!.responseForgotPasswordSuccess()
        } else {
            activity!!.responseForgotPasswordFail(errorMessage)
        }
    }

}
