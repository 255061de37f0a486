/*
 * These tests drive the login reached from HomeActivity's cv_chao_doi card under Robolectric, with
 * the StandIns server answering. openLogin follows the intent that the card really started into a
 * ChaodoiLoginActivity, and type fills both fields and presses login, so each test takes the
 * user's path. Results are checked in three places: the requests the server recorded, the values
 * SharedPrefUtils saved, and the dialog or field error shown.
 */
package com.pelvobex.aroma.chaodoi

import com.pelvobex.aroma.texts
import android.view.View
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.custom.widget.UltimateEditText
import com.pelvobex.aroma.ui.home.HomeActivity
import com.pelvobex.aroma.ui.shopchaodoi.ShopChaodoiActivity
import com.pelvobex.aroma.ui.shopchaodoi.login.model.ChaodoiLoginActivity
import com.pelvobex.aroma.utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChaodoiLoginTest {
    @Before
    fun setUp() {
        // Only starts the server. No login is saved here, so the card opens the login screen.
        StandIns.start()
    }

    private fun openLogin(home: HomeActivity): ChaodoiLoginActivity {
        home.v<View>(R.id.cv_chao_doi).performClick()
        val intent = shadowOf(home).nextStartedActivity
        // Fails at once if the card started any screen other than the login.
        assertEquals(ChaodoiLoginActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ChaodoiLoginActivity::class.java, intent).setup().get()
    }

    private fun type(login: ChaodoiLoginActivity, user: String, password: String) {
        // setPureText sets the raw field value that the login button then checks.
        login.v<UltimateEditText>(R.id.edtEmail).setPureText(user)
        login.v<UltimateEditText>(R.id.edtPassword).setPureText(password)
        login.v<View>(R.id.btn_login).performClick()
    }

    /** J41: the Chaodoi card opens the login; the right account is saved, the screen closes, and the card then opens the shop. */
    @Test
    fun logInThenCardOpensShop() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val login = openLogin(home)
        type(login, "chaodoi01", "order777")
        StandIns.idleUntil { login.isFinishing }
        // Exactly one login request is expected. The credentials travel in its query string, not
        // in a body.
        val req = StandIns.server.requests.single { it.path.endsWith("/chaodoi-order/api/login") }
        assertTrue(req.query.contains("username=chaodoi01") && req.query.contains("password=order777"))
        val prefs = SharedPrefUtils(login)
        // These three saved values are the login state. After they are saved, the same card opens
        // ShopChaodoiActivity instead of the login.
        assertEquals(7, prefs.chaoidoi_Id)
        assertEquals("chaodoi01", prefs.chaodoi_username)
        assertEquals("buyer01@example.com", prefs.chaodoi_email)
        home.v<View>(R.id.cv_chao_doi).performClick()
        assertEquals(ShopChaodoiActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /** J41 faults: a wrong password shows the fixed message; an empty field shows its error and sends nothing. */
    @Test
    fun wrongPasswordAndEmptyField() {
        val login = openLogin(Robolectric.buildActivity(HomeActivity::class.java).setup().get())
        // An empty password puts uet_error_empty inside the password field's texts, and no login
        // request is sent at all.
        type(login, "chaodoi01", "")
        val err = login.getString(R.string.uet_error_empty)
        assertTrue(texts(login.v<View>(R.id.edtPassword)).contains(err))
        assertTrue(StandIns.server.requests.none { it.path.endsWith("/login") })

        type(login, "chaodoi01", "wrong-pass")
        // A wrong password leaves chaoidoi_Id at 0 and keeps the login screen open.
        StandIns.idleUntil { latestDialog() != null }
        assertEquals("Username or password is incorrect.", dialogText())
        assertEquals(0, SharedPrefUtils(login).chaoidoi_Id)
        assertTrue(!login.isFinishing)
    }

    /** J42: forgot password shows the server's answer in a dialog. */
    @Test
    fun resetPasswordShowsAnswer() {
        val login = openLogin(Robolectric.buildActivity(HomeActivity::class.java).setup().get())
        login.v<View>(R.id.btn_forgotpassword).performClick()
        StandIns.idleUntil { latestDialog() != null }
        // The dialog shows the server's text as it was sent.
        assertTrue(StandIns.server.requests.any { it.path.endsWith("/reset-password") })
        assertEquals("Please contact your Chaodoi sales representative or LINE @examplestore to reset your password.", dialogText())
    }
}
