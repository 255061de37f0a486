/*
 * Runs the change-password screen. setupView builds the interactor, presenter and router, links
 * the interactor to the presenter and the presenter back to this activity, then arms the submit
 * button. A tap hands the three field texts to the interactor. The interactor then validates by
 * calling back through the presenter into the public check methods here, which re-read the fields
 * themselves. The two response methods end the flow.
 */
package com.pelvobex.aroma.ui.changepassword

import android.view.View
import android.widget.Button

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.widget.UltimateEditText
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.service.ServiceFactory

class ChangePasswordActivity : AbstractActivity(), View.OnClickListener {

    private lateinit var interactor: ChangePasswordInteractor
    private lateinit var router: ChangePasswordRouter

    /**
     * The interactor and presenter reach each other and this activity through !! on nullable
     * fields, so both links must be set before any click. setListener runs last, so a tap never
     * reaches a half-wired interactor.
     */
    override fun setupView() {
        showToolBarTitleWithBack(getString(R.string.profile_change_password))
        val service = ServiceFactory().create(this)
        val interactor = ChangePasswordInteractor(this, service)
        val presenter = ChangePasswordPresenter(this)
        val router = ChangePasswordRouter(this)

        this.interactor = interactor
        this.router = router

        interactor.presenter = presenter
        presenter.activity = this
        setListener()
    }

    private fun setListener() {
        findViewById<Button>(R.id.submitBtn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view throws here. Any id other than submitBtn is ignored.
        when(v!!.id) {
            R.id.submitBtn -> {
                getToChangePassword()
            }
        }
    }

    override fun setLayoutView(): Int = R.layout.activity_profile_change_password

    /**
     * The texts are read once and passed on for the request. The validation checks read the same
     * fields again, so both see the same input.
     */
    private fun getToChangePassword() {
        interactor.getToChangePassword(
            findViewById<UltimateEditText>(R.id.edtOldPassword).getPureText(),
            findViewById<UltimateEditText>(R.id.edtNewPassword).getPureText(),
            findViewById<UltimateEditText>(R.id.edtConfirmPassword).getPureText()
        )
    }

    fun checkOldPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return findViewById<UltimateEditText>(R.id.edtOldPassword).isNotEmptyAndMatchPattern()
    }

    fun checkPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return findViewById<UltimateEditText>(R.id.edtNewPassword).isNotEmptyAndMatchPattern()
    }

    fun checkConfirmPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return findViewById<UltimateEditText>(R.id.edtConfirmPassword).isNotEmptyAndMatchPattern()
    }

    /**
     * Plain string equality, so it is case-sensitive: "Abc1" and "abc1" count as different.
     */
    fun checkPasswordIsMatchConfirmPassword(): Boolean {
        return findViewById<UltimateEditText>(R.id.edtNewPassword).getPureText() ==
            findViewById<UltimateEditText>(R.id.edtConfirmPassword).getPureText()
    }

    /**
     * The error is attached to the confirm field only. The new-password field is left unmarked.
     */
    fun setErrorPasswordNotMatchConfirmPassword() {
        findViewById<UltimateEditText>(R.id.edtConfirmPassword).setEditTextError(
            getString(R.string.register_password_not_match_confirm_password)
        )
    }
    /**
     * Closes the screen without setting a result for the caller.
     */
    fun responseChangePasswordSuccess() {
        finish()
    }

    /**
     * Failure leaves the screen open and shows errorMessage.
     */
    fun responseChangePasswordFail(errorMessage: String) {
        MyDialog().Dialog(this, errorMessage)
    }
}
