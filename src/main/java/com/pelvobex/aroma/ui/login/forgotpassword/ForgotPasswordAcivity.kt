/*
 * Screen where a user types an email to request a password reset. setupView wires the objects by
 * hand: the interactor owns a worker that calls the service, and results flow back through the
 * presenter to responseForgotPasswordSuccess or responseForgotPasswordFail here. On success a
 * dialog is shown whose button closes the screen. On failure the input is outlined in red and the
 * message appears in a dialog.
 */
package com.pelvobex.aroma.ui.login.forgotpassword

import android.view.View
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.dialog.ForgotPasswordDialog
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.service.ServiceFactory
import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPasswordAcivity : AbstractActivity(), View.OnClickListener,ForgotPasswordDialog.OnClickForgotPasswordDialog {
    override fun onClickForgotPassword() {
        finish()
    }

    override fun setLayoutView(): Int {
        return R.layout.activity_forgot_password
    }


    private lateinit var interactor: ForgotPasswordInteractor
    private lateinit var router: ForgotPasswordRouter
    private var forgotPasswordDialog: ForgotPasswordDialog? = null
    // Both interactor.presenter and presenter.activity must be set before any send, because the
    // result path dereferences them with !!.
    override fun setupView() {
        val service = ServiceFactory().create(this)
        val view = this
        val interactor = ForgotPasswordInteractor(this, service)

        val presenter = ForgotPasswordPresenter(this)

        val router = ForgotPasswordRouter(this)
        view.interactor = interactor
        view.router = router
        interactor.presenter = presenter
        presenter.activity = view
        setListener()
    }

    private fun setListener() {
        btnSentMail.setOnClickListener(this)
        imv_forgotpassword_close.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnSentMail -> {
                goToSendEmail()
            }

            R.id.imv_forgotpassword_close -> {
                finish()
            }
        }
    }

    private fun goToSendEmail() {
        // isBlank treats whitespace-only input as empty, so "  " only turns the field red and
        // sends no request.
        if (!edtEmail.text.isBlank()) {
            interactor.getToSendEmailToforgotPassword(edtEmail.text.toString())
        } else {
            clEditText.setBackgroundResource(R.drawable.shape_rounded_line_rect_red)
        }
    }

    fun responseForgotPasswordSuccess() {
        forgotPasswordDialog = ForgotPasswordDialog.newInstance()
        // Registering this activity means that pressing the dialog's button calls
        // onClickForgotPassword, which finishes the screen.
        forgotPasswordDialog!!.setOnClickForgotPasswordDialogListener(this)
        forgotPasswordDialog!!.show(supportFragmentManager, forgotPasswordDialog?.getTAG())

    }

    fun responseForgotPasswordFail(errorMessage: String) {
        clEditText.setBackgroundResource(R.drawable.shape_rounded_line_rect_red)
        MyDialog().Dialog(this, errorMessage)
    }


}
