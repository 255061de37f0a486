/*
 * Validates the form through the presenter and, if every check passes, sends the request. It
 * builds the nested change-password request from the old and new passwords plus the stored member
 * key. The worker sends it, and its outcome goes straight back to the presenter.
 */
package com.pelvobex.aroma.ui.changepassword

import android.content.Context

import com.pelvobex.aroma.model.request.ChangPasswordAccountModel
import com.pelvobex.aroma.model.request.ChangePasswordDataModel
import com.pelvobex.aroma.model.request.ChangePasswordModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils

class ChangePasswordInteractor(val context: Context, apiService: RetrofitService): ChangePasswordContract.Interactor {

    /**
     * Set by the activity during setup. Every use below dereferences it with !!, so calling
     * getToChangePassword before then throws.
     */
    var presenter: ChangePasswordPresenter? = null

    private val worker = ChangePasswordWorker(context, apiService)

    /**
     * Checks run in a fixed order: old, new, confirm, then match. The first false stops the chain.
     * Only a mismatch sets an error from here; a failed pattern check just returns.
     * confirmPassword is used only through the match check and is never sent.
     */
    override fun getToChangePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        if (presenter?.checkOlePasswordIsNotEmptyAndMatchPattern()!!) {
            if (presenter?.checkPasswordIsNotEmptyAndMatchPattern()!!) {
                if (presenter?.checkConfirmPasswordIsNotEmptyAndMatchPattern()!!) {
                    if (presenter?.checkPasswordIsMatchConfirmPassword()!!) {
                        setChangePassword(oldPassword, newPassword)
                    } else {
                        presenter!!.setErrorPasswordNotMatchConfirmPassword()
                    }
                }
            }
        }
    }

    /**
     * The member key is read from shared preferences at call time, so it reflects whatever is
     * stored when submit is tapped.
     */
    private fun setChangePassword(oldPassword: String, newPassword: String) {
        val changPasswordAccountModel = ChangPasswordAccountModel(
            oldPassword,
            newPassword
        )
        val changePasswordDataModel =
            ChangePasswordDataModel(SharedPrefUtils(context).memberKey)
        val changePasswordModel = ChangePasswordModel(changPasswordAccountModel, changePasswordDataModel)
        // The worker's three values are forwarded unchanged. The presenter decides what the screen
        // does.
        worker.createChangPassword(changePasswordModel) { isSuccess, errorMessage, result ->
            this.presenter!!.responseChangePassword(isSuccess, errorMessage, result)
        }
    }
}
