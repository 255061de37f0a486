/*
 * Drives the settings screen: language, password change, logout, rating, and linking the member's
 * account to Facebook or Line. On setup it asks the presenter for the member, and the presenter's
 * statusSocial callback checks and locks the switches that are already linked. Turning a switch on
 * while logged out restarts HomeActivity in a fresh task. While logged in, it starts the Facebook
 * or Line login instead. A successful login yields an id that is sent to
 * presenter.createEditProfile as a JSON string, together with the stored member key.
 */
package com.pelvobex.aroma.ui.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.ui.changepassword.ChangePasswordActivity
import com.pelvobex.aroma.ui.home.HomeActivity
import com.pelvobex.aroma.ui.myprofile.settinglanguage.SettingLanguageActivity
import com.pelvobex.aroma.utils.FacebookManager
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult

import java.util.Arrays

import kotlinx.android.synthetic.main.activity_profile_setting.*

import timber.log.Timber

class SettingActivity : AbstractActivity(), SettingContract.View, View.OnClickListener {

    /**
     * Created by initFacebookLogin during setupView. onActivityResult forwards every result to it,
     * so it must be initialized before any result arrives.
     */
    private lateinit var callbackManager: CallbackManager
    /**
     * Replaced with a new SettingPresenter before each use (statusSocial and both login paths)
     * rather than built once.
     */
    lateinit var presenter: SettingPresenter
    private lateinit var auth: FirebaseAuth
    /**
     * Firebase user uid after a Facebook sign-in; it is sent as facebookId.
     */
    var fb_uid: String? = ""
    /**
     * Line profile userId after a successful Line login, or empty when the profile is null.
     */
    var line_id: String? = ""


    override fun setupView() {
        btn_setLangue.visibility = View.VISIBLE
        initFacebookLogin()
        statusSocial()
        // Only read inside the Facebook success path, which runs after setup, so assigning it
        // after initFacebookLogin still precedes its use.
        auth = FirebaseAuth.getInstance()


        showToolBarTitleWithBack(getString(R.string.setting_title))

        setListener()

        // checkLogin hides the member-only buttons for a guest. connectsocial then chooses the
        // switch behaviour using the same memberId test.
        checkLogin()
        connectsocial()

    }

    private fun setListener() {
        imvStart.setOnClickListener(this)
        btn_setLangue.setOnClickListener(this)
        btn_resetpassword.setOnClickListener(this)
        btnLogout.setOnClickListener(this)
        btn_rating.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.imvStart -> {
                onBackPressed()
            }
            R.id.btn_setLangue -> {
                startActivity(Intent(this, SettingLanguageActivity::class.java))
            }
            R.id.btn_resetpassword -> {
                startActivity(Intent(this, ChangePasswordActivity::class.java))
            }
            R.id.btnLogout -> {
                setLogout()
            }
            R.id.btn_rating -> {
                // Opens the app's store listing with ACTION_VIEW, leaving the choice of handler to
                // the system.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.pelvobex.aroma")
                    )
                )
            }
        }
    }

    private fun setLogout() {
        val dialog = MyDialog()
        dialog.Dialog(this, getString(R.string.coffee_logout),true)
        // logout() runs only from this confirm callback.
        dialog.setOnDialogConfirmListener(object : MyDialog.OnDialogConfirmListener {
            override fun onDialogConfirmListener() {
                logout()
                // logout() has already called finishAffinity at this point, so this hides buttons
                // on an activity that is finishing.
                notLogin()
            }
        })
    }

    private fun checkLogin() {
        // A stored memberId of 0 is treated as no signed-in member.
        if (SharedPrefUtils(this).memberId == 0) {
            notLogin()
        }
    }


    private fun connectsocial() {
        if (SharedPrefUtils(this).memberId == 0) {
            // For a guest, turning either switch on only restarts HomeActivity with a cleared task
            // and links no account. Turning a switch off does nothing.
            switch_facebook.setOnClickListener {
                if (switch_facebook.isChecked) {
                    goToMain()
                }
            }

            switch_line.setOnClickListener {
                if (switch_line.isChecked) {
                    goToMain()
                }
            }


        } else {
            switch_facebook.setOnClickListener {
                if (switch_facebook.isChecked) {
                    // Only the switch-on event starts a login. statusSocial makes already-linked
                    // switches unclickable.
                    toLoginFackbook()
                }
            }

            switch_line.setOnClickListener {
                if (switch_line.isChecked) {
                    goToSinginLine()
                }
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to Facebook's CallbackManager first, which delivers Facebook login
        // outcomes to the callbacks in initFacebookLogin. The Line check below handles
        // REQUEST_LINE_LOGIN.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LINE_LOGIN) {
            Timber.e("line login ")
            // Only SUCCESS is acted on; cancel and error codes fall into the empty else branch.
            val loginResult: LineLoginResult = LineLoginApi.getLoginResultFromIntent(data)
            when (loginResult.responseCode) {
                LineApiResponseCode.SUCCESS -> {
                    // Login successful
                    line_id = loginResult.lineProfile?.userId ?: ""
                    presenter = SettingPresenter(this, this)

                    // Example: with line_id U1 and memberKey K, the body is
                    // {"account":{"email":"","facebookId": "","lineId":
                    // "U1"},"data":{"memberKey":"K"}}.
                    presenter.createEditProfile(
                        "{" +
                                "\"account\":" +
                                "{\"email\":\"\"," +
                                "\"facebookId\": \"\"," +
                                "\"lineId\": \"${line_id}\"}," +
                                "\"data\":" +
                                "{\"memberKey\":\"${SharedPrefUtils(this).memberKey}\"" +
                                "}" +
                                "}"
                    )
                }
                else -> {
                }
            }
        }
    }

    private fun initFacebookLogin() {
        // FacebookManager wires loginFbButton to these callbacks and returns the CallbackManager
        // that onActivityResult feeds.
        callbackManager = FacebookManager.initFacebookLogin(loginFbButton, object :
            FacebookManager.OnCallbackFacebook {
            override fun onSuccess(loginResult: LoginResult?) {
                // The Firebase sign-in with the Facebook token produces fb_uid and the profile
                // update. The Graph request below runs on its own, and its response lambda is
                // empty.
                authFacebookAccessToken(loginResult!!.accessToken)
                val request = GraphRequest.newMeRequest(
                    loginResult.accessToken
                ) { jsonObject, response ->

                }
                val parameters = Bundle()
                parameters.putString("fields", "id,name,email,last_name,first_name")
                request.parameters = parameters
                request.executeAsync()
            }

            override fun onCancel() {

            }

            override fun onError(exception: FacebookException?) {

            }
        })
    }

    private fun authFacebookAccessToken(token: AccessToken) {
        // Exchanges the Facebook access token for a Firebase credential. Binding the listener to
        // this activity ties it to the activity's lifecycle.
        val credential = FacebookAuthProvider.getCredential(token.token)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this, OnCompleteListener<AuthResult> { task ->
                if (task.isSuccessful) {

                    // On failure nothing is sent, and fb_uid keeps its previous value.
                    fb_uid = auth.currentUser!!.uid
                    presenter = SettingPresenter(this, this)

                    // Same body shape as the Line path, but facebookId holds the Firebase uid and
                    // lineId is empty.
                    presenter.createEditProfile(
                        "{" +
                                "\"account\":" +
                                "{\"email\":\"\"," +
                                "\"facebookId\": \"${fb_uid}\"," +
                                "\"lineId\": \"\"}," +
                                "\"data\":" +
                                "{\"memberKey\":\"${SharedPrefUtils(this).memberKey}\"" +
                                "}" +
                                "}"
                    )
                }
            })
    }

    private fun toLoginFackbook() {
        FacebookManager.loginFacebook(loginFbButton)
    }

    private fun goToSinginLine() {
        // Requests the profile, OpenID Connect and email scopes with the channel id from
        // resources. The result returns to onActivityResult under REQUEST_LINE_LOGIN.
        val loginIntent: Intent = LineLoginApi.getLoginIntent(
            this@SettingActivity, getString(R.string.line_app_chanel_id), LineAuthenticationParams.Builder()
                .scopes(
                    Arrays.asList(
                        Scope.PROFILE,
                        Scope.OPENID_CONNECT,
                        Scope.OC_EMAIL
                    )
                )
                .build()
        )
        startActivityForResult(loginIntent, REQUEST_LINE_LOGIN)
    }


    private fun statusSocial() {
        presenter = SettingPresenter(this, this)
        presenter.getMember()
    }

    private fun logout() {
        // Clears stored preferences first. HomeActivity then starts in a cleared task, and
        // finishAffinity closes this task's activities.
        SharedPrefUtils(this).clear()
        checkLogin()
        goToMain()
        finishAffinity()
    }

    private fun goToMain() {
        // NEW_TASK together with CLEAR_TASK discards every activity already in the task, so Back
        // cannot return to settings.
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    private fun setViewLogout() {
        btnLogout.visibility = View.GONE
        btn_resetpassword.visibility = View.GONE
    }

    private fun notLogin() {
        btnLogout.visibility = View.GONE
        btn_resetpassword.visibility = View.GONE
    }

    /**
     * The presenter calls this with each account's link state. A linked switch is forced on and
     * made unclickable, while false leaves the switch as it is, so nothing here unlocks a switch.
     */
    override fun statusSocial(fb: Boolean, line: Boolean) {
        if (fb) {
            switch_facebook.isChecked = true
            switch_facebook.isClickable = false
        }
        if (line) {
            switch_line.isChecked = true
            switch_line.isClickable = false
        }
    }

    override fun setLayoutView(): Int {
        return R.layout.activity_profile_setting

    }

    companion object {
        /**
         * Request code that ties the Line login intent started in goToSinginLine to its result in
         * onActivityResult.
         */
        private const val REQUEST_LINE_LOGIN = 9
    }
}
