/*
 * Drives the settings screen under Robolectric along four user paths: changing the language,
 * linking Facebook and LINE, rating and logging out, and using the screen while signed out. Each
 * test builds SettingActivity after StandIns.start(), clicks its views, then checks the intents
 * the screen started, what SharedPrefUtils holds, and which requests StandIns.server received. For
 * Facebook, a helper builds the SDK's login result by reflection so the activity's result callback
 * runs without any login UI. The JVM default locale is captured per instance and written back
 * after every test, whatever a test changed it to.
 */
package com.pelvobex.aroma.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.facebook.AccessToken
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.ui.home.HomeActivity
import com.pelvobex.aroma.ui.myprofile.settinglanguage.SettingLanguageActivity
import com.pelvobex.aroma.ui.setting.SettingActivity
import com.pelvobex.aroma.utils.SharedPrefUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    /**
     * Read when the test instance is built, before any test body runs, so restoreLocale writes
     * back the default from before the test.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        // Runs before every test, so each one starts with StandIns ready; the tests below read
        // StandIns.server for the requests the screens sent.
        StandIns.start()
    }

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /**
     * setup() takes the activity through create, start, resume and visible, so clicks and view
     * lookups work on the returned instance.
     */
    private fun openSetting() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /**
     * Throws if the id has no view, so a missing switch fails at the lookup rather than at a later
     * click.
     */
    private fun switch(a: Activity, id: Int) = a.findViewById<CompoundButton>(id)!!

    /**
     * Infix and binds tighter than ==, so the flags are masked first: with only NEW_TASK set, the
     * masked value is NEW_TASK alone and the check is false; both flags must be set and the target
     * must be HomeActivity.
     */
    private fun cleared(intent: Intent) =
        intent.component!!.className == HomeActivity::class.java.name &&
            intent.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) ==
            (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    /** What the SDK's FacebookActivity hands back for a granted login: a LoginClient.Result with the token. */
    private fun facebookAnswer(sent: Intent, token: AccessToken): Intent {
        // Takes back the Request parcelable the login intent carried, so the result answers that
        // same request.
        val request = sent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<android.os.Parcelable>("request")
        val requestClass = Class.forName("com.facebook.login.LoginClient\$Request")
        // createTokenResult is looked up on the nested Result class and made accessible; it is
        // invoked with a null receiver as a static method.
        val create = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", requestClass, AccessToken::class.java).apply { isAccessible = true }
        return Intent().putExtras(Bundle().apply {
            putParcelable("com.facebook.LoginFragment:Result", create.invoke(null, request, token) as android.os.Parcelable)
        })
    }

    /** J14 language: each save (English, then Thai, then English) stores the choice and restarts home in it; a save with no choice keeps English. */
    @Test
    fun changeLanguage() {
        val setting = openSetting()
        setting.findViewById<View>(R.id.btn_setLangue)!!.performClick()
        // The first round starts from the intent the settings button launched; later rounds open
        // the language screen from the restarted home instead.
        var from: Intent = started(setting)
        for (target in listOf("en", "th", "en")) {
            val screen = Robolectric.buildActivity(SettingLanguageActivity::class.java, from).setup().get()
            // Thai taps select_TH, and both English rounds tap select_ENG.
            screen.findViewById<View>(if (target == "th") R.id.select_TH else R.id.select_ENG)!!.performClick()
            screen.findViewById<View>(R.id.btnSave)!!.performClick()
            val prefs = SharedPrefUtils(screen)
            // The saved code and index are checked as one pair: en goes with index 0 and th with
            // index 1, so the Thai round expects th to 1.
            assertEquals(target to (if (target == "th") 1 else 0), prefs.selectLanguage to prefs.language)
            val home = started(screen)
            assertTrue(cleared(home) && screen.isFinishing)
            // Building home from the started intent checks that the language reaches the resources
            // of a new activity, not only the prefs.
            val restarted = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
            assertEquals(target, restarted.resources.configuration.locales[0].language)
            assertEquals(if (target == "th") "ภาษา" else "Language", restarted.getString(R.string.profile_setting_language_title))
            from = Intent(restarted, SettingLanguageActivity::class.java)
        }
        // No option is tapped here, so the save must keep the last stored choice, which is en
        // after the final round.
        val screen = Robolectric.buildActivity(SettingLanguageActivity::class.java, from).setup().get()
        screen.findViewById<View>(R.id.btnSave)!!.performClick()
        assertEquals("en", SharedPrefUtils(screen).selectLanguage)
    }

    /** J14 link: the Facebook switch (SDK login, Firebase Auth) and the LINE switch (LINE result) update the member; the reload locks both on. */
    @Test
    fun linkFacebookAndLine() {
        val m = signInNew()
        val setting = openSetting()
        // Waits until the profile request for this member has gone out, so the switch states are
        // read after the load starts.
        StandIns.idleUntil { StandIns.server.requests.any { it.path.endsWith("getProfile/${m.memberKey}") } }
        assertFalse(switch(setting, R.id.switch_facebook).isChecked || switch(setting, R.id.switch_line).isChecked)

        switch(setting, R.id.switch_facebook).performClick()
        val facebook = shadowOf(setting).nextStartedActivityForResult
        assertEquals("com.facebook.FacebookActivity", facebook.intent.component!!.className)
        // The token's app id comes from the app's own resources and its user id from the member
        // id; the remaining six arguments are left null.
        val token = AccessToken("fb-token-" + m.memberId, setting.getString(R.string.facebook_app_id), "fb-user-" + m.memberId,
            listOf("email", "public_profile"), null, null, null, null, null, null)
        // receiveResult hands the built answer to the activity's result callback as a granted
        // login.
        shadowOf(setting).receiveResult(facebook.intent, Activity.RESULT_OK, facebookAnswer(facebook.intent, token))
        // The switch losing clickability marks the finished link, so the wait ends there rather
        // than after a fixed delay.
        StandIns.idleUntil { !switch(setting, R.id.switch_facebook).isClickable }
        // The stored facebookId is compared with the Firebase Auth user id, not with the Facebook
        // user id inside the token.
        val uid = com.google.firebase.auth.FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(uid, StandIns.server.db.memberByKey(m.memberKey)!!.facebookId)

        switch(setting, R.id.switch_line).performClick()
        val line = shadowOf(setting).nextStartedActivityForResult
        // The LINE flow is answered with only a line.userId extra, and that value must end up as
        // the member's lineId.
        shadowOf(setting).receiveResult(line.intent, Activity.RESULT_OK, Intent().putExtra("line.userId", "Ulink" + m.memberId))
        StandIns.idleUntil { !switch(setting, R.id.switch_line).isClickable }
        assertEquals("Ulink" + m.memberId, StandIns.server.db.memberByKey(m.memberKey)!!.lineId)
        assertTrue(switch(setting, R.id.switch_facebook).isChecked && switch(setting, R.id.switch_line).isChecked)
        // One PUT for each link, Facebook and LINE, so exactly two.
        val updates = StandIns.server.requests.filter { it.method == "PUT" && it.path.endsWith("Member/updateProfile") }
        assertEquals(2, updates.size)
        // Each body is JSON as a strict reader takes it.
        updates.forEach { Gson().getAdapter(JsonElement::class.java).fromJson(it.body) }
    }

    /** J14 rate and logout: rating opens the store page; logout asks, clears the member and returns home. */
    @Test
    fun rateAndLogout() {
        signIn("somchai@example.com", "coffee123")
        val setting = openSetting()
        setting.findViewById<View>(R.id.btn_rating)!!.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.pelvobex.aroma", started(setting).dataString)
        setting.findViewById<View>(R.id.btnLogout)!!.performClick()
        // Logout first shows a confirmation dialog; the member is cleared only after its positive
        // button is pressed.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        assertEquals(setting.getString(R.string.coffee_logout), shadowOf(dialog).message.toString())
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val prefs = SharedPrefUtils(setting)
        // Member id and username are compared together as one pair.
        assertEquals(0 to "", prefs.memberId to prefs.username)
        assertTrue(cleared(started(setting)) && setting.isFinishing)
    }

    /** J14 signed out: logout and password change are hidden, and a social switch only goes home. */
    @Test
    fun signedOutSwitchGoesHome() {
        // No sign-in happens in this test, so the screen opens as for a signed-out user.
        val setting = openSetting()
        assertTrue(setting.findViewById<View>(R.id.btnLogout)!!.visibility == View.GONE &&
            setting.findViewById<View>(R.id.btn_resetpassword)!!.visibility == View.GONE)
        switch(setting, R.id.switch_line).performClick()
        // The switch tap only restarts home with a cleared task.
        assertTrue(cleared(started(setting)))
        idle()
        // No updateProfile request of any kind may have been sent.
        assertTrue(StandIns.server.requests.none { it.path.endsWith("updateProfile") })
    }
}
