/*
 * Connects the interactor to the activity. Each validation query is passed to the matching
 * activity method. The server outcome is turned into one of two screen reactions.
 */
package com.pelvobex.aroma.ui.changepassword

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.MemberModel

class ChangePasswordPresenter(val context: Context) : ChangePasswordContract.Presenter {

    /**
     * Assigned in the activity's setupView. Every method below uses !!, so it must be set first.
     */
    var activity: ChangePasswordActivity? = null

    override fun checkOlePasswordIsNotEmptyAndMatchPattern(): Boolean {
        return activity!!.checkOldPasswordIsNotEmptyAndMatchPattern()
    }
    override fun checkPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return activity!!.checkPasswordIsNotEmptyAndMatchPattern()
    }

    override fun checkConfirmPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return activity!!.checkConfirmPasswordIsNotEmptyAndMatchPattern()
    }

    override fun checkPasswordIsMatchConfirmPassword(): Boolean {
        return activity!!.checkPasswordIsMatchConfirmPassword()
    }

    override fun setErrorPasswordNotMatchConfirmPassword() {
        activity!!.setErrorPasswordNotMatchConfirmPassword()
    }

    /**
     * Only isSuccess and errorMessage decide the outcome; result is ignored. A success closes the
     * screen. Anything else, including a network error turned into false by the worker, shows the
     * message.
     */
    override fun responseChangePassword(isSuccess: Boolean, errorMessage: String, result: MemberModel) {
        if (isSuccess) {
            activity!!.responseChangePasswordSuccess()
        } else {
            activity!!.responseChangePasswordFail(errorMessage)
        }
    }
}
