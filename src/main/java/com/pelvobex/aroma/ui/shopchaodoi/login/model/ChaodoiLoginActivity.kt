/*
 * Runs the login screen for the shop's separate account: the user enters an email and password,
 * and those must both be non-empty before anything is sent. The presenter makes the network call
 * and answers through the ChaodoiLoginContract.View callbacks implemented here. Those callbacks
 * store the returned member in SharedPrefUtils and close the screen. A failure shows a dialog
 * instead. The progress indicator is shown before the request and hidden by whichever outcome
 * callback arrives.
 */
package com.pelvobex.aroma.ui.shopchaodoi.login.model

import android.view.View

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.pelvobex.aroma.utils.SharedPrefUtils
import kotlinx.android.synthetic.main.activity_login_chaodoi.*

class ChaodoiLoginActivity : AbstractActivity(), ChaodoiLoginContract.View, View.OnClickListener {
    lateinit var presenter: ChaodoiLoginPresenter

    override fun setupView() {
        setAction()
    }

    // All three buttons share this activity as their listener, so onClick picks the action by view
    // id.
    fun setAction(){
        imvClose.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        btn_forgotpassword.setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        // The !! throws if a null view is ever passed in.
        when(view!!.id) {
            R.id.imvClose -> finish()
            R.id.btn_login -> loginchaodoi()
            R.id.btn_forgotpassword -> resetpassword()
        }
    }

    private fun loginchaodoi() {
        // The checks run in order, so only the first empty field is flagged, and the request goes
        // out only when both fields hold text.
        when {
            edtEmail.text.toString().isEmpty() -> edtEmail.isNotEmptyAndMatchPattern()
            edtPassword.text.toString().isEmpty() -> edtPassword.isNotEmptyAndMatchPattern()
            else -> {
                // A new presenter is built for each attempt, and the field keeps the latest one.
                presenter = ChaodoiLoginPresenter(this, this)
                // Only loginsuccessChaodoi or loginfail hides this again.
                showprogress(true)
                presenter.loginApiChaodoi(edtEmail.text, edtPassword.text)
            }
        }
    }

    override fun showprogress(isshow: Boolean) {
        if (isshow) showProgress()
        else hideProgress()
    }

    override fun loginsuccessChaodoi(
        member: ChaodoiLoginModel,
        username: String
    ) {
        val sharedPrefUtils = SharedPrefUtils(this)
        member.let {
            // A null id, email or username in the response throws here, before the progress is
            // hidden or the screen closes.
            sharedPrefUtils.chaoidoi_Id = it.chaodoi_id!!
            sharedPrefUtils.chaodoi_email = it.chaodoi_email!!
            sharedPrefUtils.chaodoi_username = it.chaodoi_username!!
            // First and last name are joined with no separator, so "Ann" and "Lee" are stored as
            // "AnnLee".
            sharedPrefUtils.chaodoi_firstname = it.chaodoi_firstname.toString() + it.chaodoi_lastname.toString()
        }
        showprogress(false)
        finish()
    }

    // Needs no field input and shows no progress, since the reset request carries only the fixed
    // key.
    private fun resetpassword(){
        presenter = ChaodoiLoginPresenter(this, this)
        presenter.resetpassword()
    }

    // Writes the general member's id, email and name into the same chaodoi preference keys, with
    // the username taken from the argument.
    override fun loginsuccess(member: MemberModel, username: String) {
        val sharedPrefUtils = SharedPrefUtils(this)
        member.let {
            sharedPrefUtils.chaoidoi_Id = it.memberId
            sharedPrefUtils.chaodoi_email = it.email
            sharedPrefUtils.chaodoi_username = username
            sharedPrefUtils.chaodoi_firstname = it.name
        }
        showprogress(false)
        finish()
    }

    override fun loginfail(errmessage: String) {
        showprogress(false)
        // The message is the presenter's fixed text, not the server's error.
        MyDialog().Dialog(this, errmessage)
    }

    override fun resetpassword(message: String) {
        MyDialog().Dialog(this, message)
    }

    override fun setLayoutView(): Int {
        return R.layout.activity_login_chaodoi
    }
}
