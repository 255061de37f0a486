package com.pelvobex.aroma.login

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import backend.BackendServer
import backend.Member
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.custom.widget.UltimateEditText
import com.pelvobex.aroma.ui.login.LoginActivity
import com.pelvobex.aroma.ui.login.register.RegisterActivity
import com.pelvobex.aroma.ui.shoponline.ShopOnlineActivity
import com.pelvobex.aroma.ui.webview.WebViewAcceptActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Facebook sign-in with the real Facebook SDK. Nothing here reaches Facebook, so the login dialog's answer is handed
 * back as Facebook's own activity would (a token result under the SDK's result key, to the request code the SDK
 * started); from there the SDK's LoginManager calls the app's callback, which goes through the Firebase Auth stand-in.
 * The app's Graph request (me?fields=...) cannot complete here, so the test hands its fields to the interactor's
 * getProfileFromFacebook, the app's method that receives them.
 */
@RunWith(RobolectricTestRunner::class)
class FacebookLoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = startSignIn()
        // Drops any token the SDK kept from an earlier test, so the button starts a new login for
        // a result.
        LoginManager.getInstance().logOut()
    }

    /** Taps the Facebook button, answers the SDK's login with [token], returns the Firebase uid the app got. */
    private fun facebookLogin(activity: LoginActivity, token: String): String {
        activity.findViewById<View>(R.id.btnLoginFacebook)!!.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        // "10150001" is the same user id that graphFields puts in its "id" field.
        val accessToken = AccessToken(token, FacebookSdk.getApplicationId(), "10150001", listOf("email", "public_profile"),
            null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        // createTokenResult is not public, so it is reached by reflection. The result it builds is
        // what the SDK reads back under its result key.
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, accessToken) as Parcelable
        // Signed out before the result is delivered, so the wait below passes only on the user
        // this login signs in, not on one left from before.
        FirebaseAuth.getInstance().signOut()
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
        StandIns.idleUntil { FirebaseAuth.getInstance().currentUser != null }
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    /** What the app's Graph request would answer, handed to the method that receives it. */
    private fun graphFields(activity: LoginActivity, uid: String, first: String, last: String, email: String) {
        val interactor = LoginActivity::class.java.getDeclaredField("interactor").apply { isAccessible = true }.get(activity)
        val fields = JSONObject().put("id", "10150001").put("email", email).put("first_name", first).put("last_name", last)
            .put("gender", "female").put("birthday", "08/03/1994")
        interactor.javaClass.getDeclaredMethod("getProfileFromFacebook", JSONObject::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(interactor, fields, uid)
    }

    @Test
    fun knownFacebookUserIsSignedIn() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // nanoTime keeps the token unique for each run.
        val uid = facebookLogin(activity, "EAAB-known-" + System.nanoTime())
        // seed.members is changed only while holding server.db.lock. The new id is one above the
        // largest, e.g. 4 when the largest is 3, so it matches no seeded member.
        val member = synchronized(server.db.lock) {
            Member().apply {
                memberId = server.db.seed.members.maxOf { it.memberId } + 1
                memberKey = server.db.newMemberKey("fb.$uid@example.com", memberId)
                email = "fb.$uid@example.com"; name = "Fah Facebook"; facebookId = uid
            }.also { server.db.seed.members.add(it) }
        }
        // The uid exists only after facebookLogin, so the member is seeded between the login and
        // the Graph fields, before the signin request the test later finds.
        graphFields(activity, uid, "Fah", "Facebook", member.email)
        StandIns.idleUntil { activity.isFinishing }
        val body = server.requests.single { it.path.endsWith("Member/signin") }.body
        assertTrue(body, body.contains("\"facebookId\":\"$uid\"") && body.contains("\"name\":\"Fah Facebook\""))
        val prefs = SharedPrefUtils(app)
        assertEquals(member.memberId to member.memberKey, prefs.memberId to prefs.memberKey)
        // A successful sign-in leaves no Facebook profile kept.
        assertTrue(Constants.facebookProfile.isEmpty())
    }

    @Test
    fun unknownFacebookUserGoesToTermsThenPrefilledRegisterLinkedToFacebook() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val uid = facebookLogin(activity, "EAAB-new-" + System.nanoTime())
        val email = "dao.${System.nanoTime()}@example.com"
        graphFields(activity, uid, "Dao", "Facebook", email)
        val terms = nextScreen(activity, WebViewAcceptActivity::class.java)
        assertEquals(Constants.CONDITION + "th", terms.getStringExtra(WebViewAcceptActivity.EXTRA_URL))
        val accept = Robolectric.buildActivity(WebViewAcceptActivity::class.java, terms).setup().get()
        accept.findViewById<View>(R.id.checkboxAccept)!!.performClick()
        accept.findViewById<View>(R.id.btnAccept)!!.performClick()
        val register = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(accept).nextStartedActivity).setup().get()
        assertEquals("Dao Facebook", register.findViewById<UltimateEditText>(R.id.txtName)!!.pureText)
        assertEquals(email, register.findViewById<UltimateEditText>(R.id.txtEmail)!!.pureText)

        register.type(R.id.txtPhoneNumber, "0812223344")
        register.type(R.id.txtPassword, "secret12")
        // A first try with a mistyped confirmation; the second still carries the Facebook link.
        register.type(R.id.txtConfirmPassword, "secret21")
        register.findViewById<View>(R.id.btn_register_confirm)!!.performClick()
        register.type(R.id.txtConfirmPassword, "secret12")
        // The register confirm is tapped twice: first with the mistyped confirmation above, then
        // with the matching one.
        register.findViewById<View>(R.id.btn_register_confirm)!!.performClick()
        nextScreen(register, ShopOnlineActivity::class.java)
        // The Facebook uid is the one stored on the member registered with this email.
        assertEquals(uid, server.db.memberByEmail(email)!!.facebookId)
    }
}
