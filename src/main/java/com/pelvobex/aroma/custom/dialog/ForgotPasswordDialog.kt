/*
 * Full-screen confirmation dialog whose single button dismisses it and then reports the tap
 * through OnClickForgotPasswordDialog.
 */
package com.pelvobex.aroma.custom.dialog

import android.os.Bundle
import android.widget.Button
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractDialogFragment

class ForgotPasswordDialog : AbstractDialogFragment() {

    private var onClickForgotPasswordDialog: OnClickForgotPasswordDialog? = null

    override fun setLayoutView(): Int = R.layout.activity_forgot_password_popup_confirm

    companion object {
        fun newInstance(): ForgotPasswordDialog {
            return ForgotPasswordDialog()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setFullscreen()
    }

    override fun setupView() {
        setListener()
    }

    private fun setListener() {
        // The listener is dereferenced with !!, so setOnClickForgotPasswordDialogListener has to
        // be called before the user can tap this button.
        view!!.findViewById<Button>(R.id.btn_forgotpassword_popup).setOnClickListener{
            dismiss()
            onClickForgotPasswordDialog!!.onClickForgotPassword()
        }
    }

    interface OnClickForgotPasswordDialog {
        fun onClickForgotPassword()
    }

    /**
     * Stores the callback that the confirm button invokes after dismissing.
     */
    fun setOnClickForgotPasswordDialogListener(onClickForgotPasswordDialog: OnClickForgotPasswordDialog) {
        this.onClickForgotPasswordDialog = onClickForgotPasswordDialog
    }

}
