/*
 * Tests the forgot-password screen as LoginActivity opens it: sendEmail builds LoginActivity,
 * follows its button's intent into ForgotPasswordAcivity, types an address and taps send. The
 * tests then read the request the BackendServer recorded, the dialog that follows, and whether the
 * field's border turned red. A known address gets a confirm dialog whose button finishes the
 * screen. An unknown one gets the server's message, and a blank one only the red border, with no
 * request sent.
 */
package com.pelvobex.aroma.login

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import backend.BackendServer
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.ui.login.LoginActivity
import com.pelvobex.aroma.ui.login.forgotpassword.ForgotPasswordAcivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = StandIns.start()
        // LoginActivity reads the package signature while it is built, so the package is signed
        // before any test opens it.
        signPackage()
    }

    /** LoginActivity's "forgot password" button opens the screen; the email is typed and sent. */
    private fun sendEmail(email: String): ForgotPasswordAcivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btn_forgotpassword)!!.performClick()
        val intent = shadowOf(login).nextStartedActivity
        // The intent LoginActivity started is passed in, so the screen gets whatever extras the
        // button put there.
        val activity = Robolectric.buildActivity(ForgotPasswordAcivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.edtEmail)!!.setText(email)
        activity.findViewById<View>(R.id.btnSentMail)!!.performClick()
        return activity
    }

    /**
     * Compares the resource the field's background drawable was created from; the red rounded
     * shape marks the error state.
     */
    private fun ForgotPasswordAcivity.borderIsRed() =
        shadowOf(findViewById<View>(R.id.clEditText)!!.background).createdFromResId == R.drawable.shape_rounded_line_rect_red

    @Test
    fun knownEmailShowsConfirmDialogWhoseButtonClosesScreen() {
        val activity = sendEmail("somchai@example.com")
        StandIns.idleUntil { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        val sent = server.requests.single { it.path.endsWith("Member/forgetPassword") }
        // The query is URL-decoded before the comparison, so an escaped "@" still matches; the
        // email travels in the query string of a POST.
        assertEquals("POST" to "email=somchai@example.com", sent.method to java.net.URLDecoder.decode(sent.query, "UTF-8"))
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.requireView().findViewById<Button>(R.id.btn_forgotpassword_popup)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownEmailShowsServerMessageAndRedBorder_emptyFieldOnlyRedBorder() {
        val unknown = sendEmail("nobody@example.com")
        StandIns.idleUntil { dialogMessage() != null }
        assertEquals("This email is not registered.", dialogMessage())
        assertTrue(unknown.borderIsRed())
        assertFalse(unknown.isFinishing)

        // Cleared so that the check at the end sees only what the blank attempt sent.
        server.requests.clear()
        // Three spaces, not an empty string: the red border expected here means that a
        // whitespace-only address counts as empty.
        val empty = sendEmail("   ")
        assertTrue(empty.borderIsRed())
        // Gives a request sent from a background thread time to reach the server before the test
        // checks that none arrived.
        Thread.sleep(300)
        assertTrue(server.requests.none { it.path.endsWith("Member/forgetPassword") })
    }
}
