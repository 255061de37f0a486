/*
 * Helpers shared by the login tests, and LoginTest itself. The helpers type into the app's field
 * widgets, read the error text a field shows, sign the package, wait for a given screen to start,
 * clear the static Facebook and LINE profiles and read the latest alert's message. LoginTest
 * covers email sign-in, a wrong password, field errors that send nothing, and LINE sign-in for a
 * known user, a new user who is sent to terms and registration, and a cancelled login. Each
 * outcome is checked through SharedPrefUtils and through the requests the BackendServer recorded.
 */
package com.pelvobex.aroma.login

import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.custom.widget.UltimateEditText
import com.pelvobex.aroma.ui.login.LoginActivity
import com.pelvobex.aroma.ui.login.register.RegisterActivity
import com.pelvobex.aroma.ui.webview.WebViewAcceptActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Types into a field as a user would: the EditText inside the app's field widget. */
internal fun Activity.type(id: Int, text: String) = editText(findViewById(id)!!).setText(text)

/**
 * Depth-first search for the first EditText. A child that is neither an EditText nor a ViewGroup
 * throws a ClassCastException, which runCatching turns into null, so the search moves on.
 * firstNotNullOf throws if no child holds an EditText.
 */
private fun editText(v: View): EditText = if (v is EditText) v else
    (0 until (v as ViewGroup).childCount).map { v.getChildAt(it) }.firstNotNullOf { runCatching { editText(it) }.getOrNull() }

/** The error line a field shows under itself, "" when none is visible. */
internal fun Activity.fieldError(id: Int): String = visibleTexts(findViewById(id)!!).joinToString()

/**
 * The order of the cases matters: EditText is a TextView, so it must be matched first, or the
 * typed value would be read as an error.
 */
private fun visibleTexts(v: View): List<String> = when {
    // A hidden view returns nothing before its children are looked at, so text inside a hidden
    // error line is never counted.
    v.visibility != View.VISIBLE -> emptyList()
    v is EditText -> emptyList()
    // Empty TextViews are dropped, so a field with no visible error yields "" once joined.
    v is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
    v is ViewGroup -> (0 until v.childCount).flatMap { visibleTexts(v.getChildAt(it)) }
    else -> emptyList()
}

/** An installed app is signed; Robolectric's package has no signature, which LoginActivity.debugHashKey reads. */
internal fun signPackage() {
    val app = RuntimeEnvironment.getApplication()
    // Gives the package exactly one signature, so code that reads the signatures array finds an
    // entry.
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("3082"))
}

/** Waits for [activity] to start [screen] and returns that intent (intents started before it are passed over). */
internal fun nextScreen(activity: Activity, screen: Class<*>): Intent {
    var found: Intent? = null
    StandIns.idleUntil {
        // generateSequence pops started intents until the queue is empty, dropping every intent
        // whose target is not screen; the intents passed over are gone for any later
        // nextStartedActivity call.
        found = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
        // Returning false makes idleUntil call the lambda again, so intents started later are
        // still seen.
        found != null
    }
    return found!!
}

/** The stand-ins started, and the app as a sign-in finds it: its package signed, no Facebook or LINE profile kept. */
internal fun startSignIn(): BackendServer {
    val server = StandIns.start()
    signPackage()
    // These profiles live in static fields that outlast a test; clearing them keeps one test's
    // profile from reaching the next.
    Constants.facebookProfile.clear()
    Constants.lineProfile.clear()
    return server
}

/**
 * Returns null when no alert dialog has been created yet or when the latest one has no message.
 */
internal fun dialogMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

/** Whether a progress dialog (any dialog but an alert) still shows. */
internal fun progressShown() = ShadowDialog.getShownDialogs().any { it.isShowing && it !is android.app.AlertDialog }

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // Every test starts with the package signed and both social profiles empty.
        server = startSignIn()
    }

    private fun login(email: String, password: String): LoginActivity {
        // Each call builds a new LoginActivity, so errors shown by one attempt do not carry into
        // the next.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.type(R.id.edtEmail, email)
        activity.type(R.id.edtPassword, password)
        activity.findViewById<View>(R.id.btn_login)!!.performClick()
        return activity
    }

    @Test
    fun signInWithEmailSavesMemberAndCloses() {
        val activity = login("malee@example.com", "latte456")
        StandIns.idleUntil { activity.isFinishing }
        val prefs = SharedPrefUtils(app)
        // Member id 2 belongs to the known email member; the key is compared with the one the
        // server's database holds for that id.
        assertEquals(2, prefs.memberId)
        assertEquals("Malee Srisuk", prefs.username)
        assertEquals("malee@example.com", prefs.email)
        assertEquals(server.db.memberById(2)!!.memberKey, prefs.memberKey)
        val sent = server.requests.single { it.path.endsWith("Member/signin") }
        assertEquals("POST", sent.method)
        // The password is sent in the JSON body of the POST.
        assertTrue(sent.body, sent.body.contains("\"password\":\"latte456\""))
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        val activity = login("malee@example.com", "wrong-pass")
        StandIns.idleUntil { dialogMessage() != null }
        assertEquals("Email or password is incorrect.", dialogMessage())
        assertFalse(activity.isFinishing)
        // Zero is what the prefs return when no member has been saved.
        assertEquals(0, SharedPrefUtils(app).memberId)
    }

    @Test
    fun emptyOrMalformedFieldShowsFieldErrorWithoutCall() {
        val empty = login("", "latte456")
        // The field errors are read right after the click with no waiting, so validation runs
        // synchronously on the tap.
        assertEquals(empty.getString(R.string.uet_error_empty), empty.fieldError(R.id.edtEmail))
        val malformed = login("malee.example.com", "latte456")
        assertEquals(malformed.getString(R.string.uet_error_email), malformed.fieldError(R.id.edtEmail))
        val noPassword = login("malee@example.com", "")
        // With only the password empty, the email field must show no error at all.
        assertEquals("", noPassword.fieldError(R.id.edtEmail))
        assertEquals(noPassword.getString(R.string.uet_error_empty), noPassword.fieldError(R.id.edtPassword))
        Thread.sleep(300)
        // The sleep before this gives any stray background request time to reach the server.
        assertTrue(server.requests.none { it.path.endsWith("Member/signin") })
    }

    /** btnLine starts the LINE login for a result; the LINE app hands back [result]. */
    private fun lineLogin(result: Intent): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btnLine)!!.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The request code must match, or receiveResult would be handled as a result for some
        // other request.
        assertEquals(LoginActivity.REQUEST_CODE_LINE, started.requestCode)
        // Delivers the result as if the LINE activity had finished with RESULT_OK and the given
        // extras.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result)
        return activity
    }

    @Test
    fun signInWithLineSavesMemberAndCloses() {
        val activity = lineLogin(Intent().putExtra("line.userId", "U1234567890abcdef1234567890abcdef")
            .putExtra("line.displayName", "Anan").putExtra("line.email", "anan@example.com"))
        StandIns.idleUntil { activity.isFinishing }
        // The known LINE user is member 3.
        assertEquals(3, SharedPrefUtils(app).memberId)
        assertEquals("anan@example.com", SharedPrefUtils(app).email)
        val body = server.requests.single { it.path.endsWith("Member/signin") }.body
        assertTrue(body, body.contains("\"lineId\":\"U1234567890abcdef1234567890abcdef\""))
        // The LINE profile is cleared once the sign-in succeeds.
        assertTrue(Constants.lineProfile.isEmpty())
    }

    @Test
    fun unknownLineUserGoesToTermsThenPrefilledRegister_cancelDoesNothing() {
        // nanoTime makes the LINE id unique, so it matches no member and takes the path for new
        // users.
        val activity = lineLogin(Intent().putExtra("line.userId", "U-new-" + System.nanoTime())
            .putExtra("line.displayName", "Pim Line").putExtra("line.email", "pim.line@example.com"))
        val terms = nextScreen(activity, WebViewAcceptActivity::class.java)
        // The terms URL ends in "th" because no language has been chosen.
        assertEquals(Constants.CONDITION + "th", terms.getStringExtra(WebViewAcceptActivity.EXTRA_URL))
        // Nothing is saved before registration finishes.
        assertEquals(0, SharedPrefUtils(app).memberId)
        val accept = Robolectric.buildActivity(WebViewAcceptActivity::class.java, terms).setup().get()
        accept.findViewById<View>(R.id.checkboxAccept)!!.performClick()
        accept.findViewById<View>(R.id.btnAccept)!!.performClick()
        val register = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(accept).nextStartedActivity).setup().get()
        assertEquals("Pim Line", register.findViewById<UltimateEditText>(R.id.txtName)!!.pureText)
        assertEquals("pim.line@example.com", register.findViewById<UltimateEditText>(R.id.txtEmail)!!.pureText)

        server.requests.clear()
        // RESULT_OK with no LINE extras stands for a login the user backed out of.
        val cancelled = lineLogin(Intent())
        Thread.sleep(300)
        // The sleep and then the idle let a background reply arrive and any callback it posts run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(cancelled.isFinishing)
        assertTrue(server.requests.none { it.path.endsWith("Member/signin") })
    }
}
