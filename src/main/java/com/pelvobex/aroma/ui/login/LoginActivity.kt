/*
 * Runs the login screen and wires it to an interactor, presenter and router that are built in
 * setupView. Each button click leads to email login, password reset, registration, Facebook
 * sign-in or Line sign-in. Every activity result, including the Line login request, is forwarded
 * to the interactor. A Facebook token is exchanged for a Firebase credential, and the Firebase uid
 * then goes back to the interactor. The screen closes on success, or whenever a stored member id
 * is nonzero on resume, and shows a dialog on failure.
 */
package com.pelvobex.aroma.ui.login

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.widget.UltimateEditText
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.webview.WebViewAcceptActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import timber.log.Timber
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

class LoginActivity : AbstractActivity(), View.OnClickListener, LoginContract.View {

    /**
     * Sign-in type codes are passed as the first argument of getLogin, and REQUEST_CODE_LINE tags
     * the Line login activity request started in goToSinginLine.
     */
    companion object {
        const val SIGN_IN_EMAIL = 1
        const val SIGN_IN_FACEBOOK = 2
        const val SIGN_IN_LINE = 3
        const val REQUEST_CODE_LINE = 9
    }
    /**
     * Set in setupView and used in authFacebookAccessToken; reading it before setupView has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var  auth: FirebaseAuth
    private lateinit var interactor: LoginInteractor
    private lateinit var router: LoginRouter
    override fun setLayoutView(): Int = R.layout.activity_login
    override fun setupView() {
        setAnimationRight()
        auth = FirebaseAuth.getInstance()
        // The interactor is built with a new Facebook CallbackManager and a service from
        // ServiceFactory, and this activity is passed in both the first and last positions.
        val interactor = LoginInteractor(
            this,
            ServiceFactory().create(this),
            CallbackManager.Factory.create(),
            this
        )
        val presenter = LoginPresenter(this)
        val router = LoginRouter(this)
        // The locals are stored in the fields, and the presenter is linked to the interactor and
        // to this activity, before setListener runs, so the interactor-to-presenter-to-activity
        // chain is complete before any click can arrive.
        this.interactor = interactor
        this.router = router
        interactor.presenter = presenter
        presenter.activity = this

        debugHashKey()
        setListener()
    }

    /**
     * All six clickable views share this activity as their listener, and onClick dispatches by
     * view id.
     */
    private fun setListener(){
        findViewById<ImageView>(R.id.imvClose).setOnClickListener(this)
        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
        findViewById<Button>(R.id.btn_register).setOnClickListener(this)
        findViewById<Button>(R.id.btn_forgotpassword).setOnClickListener(this)
        findViewById<Button>(R.id.btnLoginFacebook).setOnClickListener(this)
        findViewById<Button>(R.id.btnLine).setOnClickListener(this)
    }

    private fun debugHashKey() {
        try {
            val info = packageManager.getPackageInfo(
                "com.pelvobex.aroma",
                PackageManager.GET_SIGNATURES
            )
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
            }
        } catch (e: PackageManager.NameNotFoundException) {

        } catch (e: NoSuchAlgorithmException) {

        }
    }

    override fun onClick(view: View?) {
        // Ids not listed here fall through without any action.
        when(view!!.id){
            R.id.imvClose -> finish()
            R.id.btn_login -> getLogin()
            R.id.btn_forgotpassword -> goToForgotPassword()
            R.id.btn_register -> goToRegister()

            R.id.btnLoginFacebook -> goToSinginFacebook()
            R.id.btnLine -> goToSinginLine()

        }
    }

    private fun goToRegister(){
        router.goToRegister()
    }
    /**
     * For email sign-in, the text from the two fields goes in as email and password, and the
     * remaining five identity parameters (facebookId, lineId, name, birthday, phoneNumber) are
     * passed as empty strings.
     */
    private fun getLogin() {
        interactor.getLogin(
            SIGN_IN_EMAIL,
            findViewById<UltimateEditText>(R.id.edtEmail).getPureText(),
            findViewById<UltimateEditText>(R.id.edtPassword).getPureText(),
            "",
            "",
            "",
            "",
            ""
        )
    }

    private fun goToForgotPassword() {
        router.goToForgotPassword()
    }

    fun dataIsEmpty(){
    }

    private fun goToSinginFacebook(){
        interactor.loginWithFacebook()
    }

    /**
     * Requests the profile, OpenID Connect and email scopes, then launches the Line SDK login
     * screen with the channel id from resources; the result comes back through onActivityResult
     * under REQUEST_CODE_LINE.
     */
    private fun goToSinginLine(){
        val params = LineAuthenticationParams.Builder()
            // Set the required scopes.
            .scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL))
            // Build the authentication params.
            .build()

        // Create a login Intent through Line SDK.
        val loginIntent = LineLoginApi.getLoginIntent(
            this,
            getString(R.string.line_app_chanel_id),
            params
        )
        startActivityForResult(loginIntent, REQUEST_CODE_LINE)
    }

    fun checkEmailIsNotEmptyAndMatchPattern(): Boolean {
        return findViewById<UltimateEditText>(R.id.edtEmail).isNotEmptyAndMatchPattern()
    }

    fun checkPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return findViewById<UltimateEditText>(R.id.edtPassword).isNotEmptyAndMatchPattern()
    }

    /**
     * Asks Facebook for email, public_profile, user_gender and user_birthday read permissions.
     */
    fun loginWithFacebook(){
        LoginManager.getInstance()
            .logInWithReadPermissions(
                this,
                mutableListOf("email", "public_profile", "user_gender", "user_birthday")
            )
    }

    /**
     * Every result, whatever its request code, reaches the interactor before the superclass
     * handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        interactor.onActivityResult(requestCode,resultCode,data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * On success, the signed-in Firebase user's uid and the original Facebook token go to the
     * interactor. On failure, only a log entry is written and the screen stays open. The listener
     * is bound to this activity.
     */
    fun authFacebookAccessToken(accessToken: AccessToken) {
        val credential = FacebookAuthProvider.getCredential(accessToken.token)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this,object: OnCompleteListener<AuthResult> {
                override fun onComplete(task: Task<AuthResult>) {
                    if (task.isSuccessful) {
                        // The !! relies on currentUser being set after a successful
                        // signInWithCredential.
                        val user = auth.currentUser!!
                        interactor.getToSigninFacebook(user.uid,accessToken)
                    }else{
                        Timber.e("signInWithCredential:failure : ${task.exception}")
                    }
                }
            })
    }

    fun responseSingInSuccess() {
        finish()
    }

    fun responseSingInFail(errorMessage: String) {
        MyDialog().Dialog(this, errorMessage)
    }

    /**
     * A nonzero memberId in shared preferences closes this screen each time it resumes; 0 is the
     * value that keeps it open.
     */
    override fun onResume() {
        super.onResume()
        if(SharedPrefUtils(this@LoginActivity).memberId != 0){
            finish()
        }
    }

    override fun showprogress(isshow: Boolean) {
        if (isshow){
            showProgress()
        }else {
            hideProgress()
        }
    }

    override fun loginfail(message: String) {
        MyDialog().Dialog(this, message)
    }

    /**
     * Only errcode 2 does anything: it opens the conditions page via WebViewAcceptActivity, with a
     * "th" suffix when language is 1 and "en" otherwise, so language 2 gives Constants.CONDITION +
     * "en". The uid is not used.
     */
    override fun navigateToRegister(uid: String, errcode: Int) {
        if (errcode == 2) {
            val lang = if (SharedPrefUtils(this).language == 1) "th" else "en"
            val url = Constants.CONDITION + lang
            WebViewAcceptActivity().startActivity(this, url)
        }
    }

    /**
     * Same handling as navigateToRegister, reached from the Line sign-in flow.
     */
    override fun navigateToRegisterLine(uid: String, errcode: Int) {
        if (errcode == 2) {
            val lang = if (SharedPrefUtils(this).language == 1) "th" else "en"
            val url = Constants.CONDITION + lang
            WebViewAcceptActivity().startActivity(this, url)
        }
    }
}
