/*
 * Exercises the edit-profile and change-password screens with Robolectric against StandIns.server.
 * Each test signs a member in with the helpers in ProfileTest.kt, opens the screen from the intent
 * that ProfileRouter or the settings button starts, fills UltimateEditText fields and submits.
 * Outcomes are read from the requests the server recorded, the member stored in its db or a later
 * direct sign-in, and what the screen shows: field errors, alert dialogs, progress and whether the
 * activity finishes. Adding path pieces to server.failing makes the matching requests fail, and
 * this drives every error case.
 */
package com.pelvobex.aroma.profile

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.custom.RxBus
import com.pelvobex.aroma.custom.dialogDatePicker.BirthdayPickerDialog
import com.pelvobex.aroma.custom.widget.UltimateEditText
import com.pelvobex.aroma.login.dialogMessage
import com.pelvobex.aroma.login.progressShown
import com.pelvobex.aroma.login.takePhoto
import com.pelvobex.aroma.model.request.LoginModel
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.changepassword.ChangePasswordActivity
import com.pelvobex.aroma.ui.editprofile.EditProfileActivity
import com.pelvobex.aroma.ui.profile.ProfileRouter
import com.pelvobex.aroma.ui.setting.SettingActivity
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.toRequestBodys
import com.google.gson.Gson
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    @Before
    fun setUp() {
        StandIns.start()
    }

    /**
     * Values are read and written through getPureText and setPureText on the returned widget.
     */
    private fun field(a: Activity, id: Int) = a.findViewById<UltimateEditText>(id)!!

    /** The message under a field (UltimateEditText's error line), or "" when none shows. */
    private fun error(a: Activity, id: Int): String {
        // Child 1 is taken as the error line. Checking its visibility keeps text left in a hidden
        // line from counting as an error.
        val line = field(a, id).getChildAt(1) as TextView
        return if (line.visibility == View.VISIBLE) line.text.toString() else ""
    }

    private fun openEditProfile(): EditProfileActivity {
        // A bare Activity is enough for ProfileRouter to start from. The intent it starts is what
        // builds EditProfileActivity, so the screen gets the router's extras.
        val profile = Robolectric.buildActivity(Activity::class.java).setup().get()
        ProfileRouter(profile).goToEditProfile()
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, started(profile)).setup().get()
        // A non-empty name means the getProfile reply has been written into the form.
        StandIns.idleUntil { field(edit, R.id.txtName).getPureText().isNotEmpty() }
        return edit
    }

    /**
     * Counts every AlertDialog shown so far in the test, so the count only grows: 1 after the
     * failed load, 2 after the failed save.
     */
    private fun alerts() = ShadowDialog.getShownDialogs().count { it is android.app.AlertDialog }

    /**
     * Calls sign-in directly and returns only whether it succeeded; unlike signIn, it writes
     * nothing to prefs. blockingFirst waits for the reply.
     */
    private fun signInOk(email: String, password: String) = ServiceFactory().create(RuntimeEnvironment.getApplication())
        .getSignin(Gson().toJson(LoginModel(email, password)).toRequestBodys()).blockingFirst().isSuccess

    /** J12: the form loads the member; a new photo (camera), name and phone are saved, the member is updated and the screen closes. */
    @Test
    fun editProfileWithPhoto() {
        // A fresh member, so the edits leave the fixed accounts other tests sign in with
        // untouched. signInNew registers phone 0811111111 and birthday 1/2/1995, which the asserts
        // below read back.
        val m = signInNew()
        val edit = openEditProfile()
        assertTrue(StandIns.server.requests.any { it.path.endsWith("Member/getProfile/${m.memberKey}") })
        assertEquals("0811111111", field(edit, R.id.txtPhoneNumber).getPureText())
        assertEquals(m.email, field(edit, R.id.txtEmail).getPureText())
        assertEquals("1/2/1995", edit.findViewById<TextView>(R.id.txtBirthday)!!.text.toString())

        // A picture for this request code makes the save upload an image before it updates the
        // member.
        edit.takePhoto(EditProfileActivity.REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE)

        field(edit, R.id.txtName).setPureText("Renamed Member")
        field(edit, R.id.txtPhoneNumber).setPureText("0899999999")
        edit.findViewById<View>(R.id.bntSaveProfile)!!.performClick()
        StandIns.idleUntil { edit.isFinishing }

        // Each request becomes "METHOD name": the path is cut after "/api/" and then after
        // "/UploadImage/". The filter keeps the order, so the assertion also proves the upload
        // comes before the update.
        val calls = StandIns.server.requests.map { it.method + " " + it.path.substringAfterLast("/api/").substringAfterLast("/UploadImage/") }
        assertEquals(listOf("POST uploadProfileImage", "PUT Member/updateProfile"), calls.filter { it.contains("upload") || it.contains("update") })
        val saved = StandIns.server.db.memberByKey(m.memberKey)!!
        assertEquals("Renamed Member" to "0899999999", saved.name to saved.phonenumber)
        // Only the prefix, with the member id and a dash, is checked; the rest of the stored name
        // varies.
        assertTrue(saved.profile.startsWith("/WebApplication/UploadImage/profile/${m.memberId}-"))
        val prefs = SharedPrefUtils(edit)
        assertEquals("Renamed Member" to "0899999999", prefs.username to prefs.phoneNumber)
        // The stored path is relative, while prefs may hold it with a prefix, hence endsWith.
        assertTrue(prefs.imageProfile.endsWith(saved.profile))
    }

    /**
     * J12 failures: a failed load shows its error, and the closed form takes no more birthdays; with a failing server,
     * a new photo's upload and then the save fail, the error shows and the form stays open without progress.
     */
    @Test
    fun failedLoadUploadAndSaveAreShown() {
        val m = signInNew()
        // With getProfile failing, the form cannot load and shows one alert.
        StandIns.server.failing += "Member/getProfile/${m.memberKey}"
        val profile = Robolectric.buildActivity(Activity::class.java).setup().get()
        ProfileRouter(profile).goToEditProfile()
        val failed = Robolectric.buildActivity(EditProfileActivity::class.java, started(profile)).setup()
        StandIns.idleUntil { alerts() == 1 }
        val birthday = failed.get().findViewById<TextView>(R.id.txtBirthday)!!
        val shown = birthday.text.toString()
        // The screen is destroyed before a birthday is posted on RxBus. The shown text must stay
        // as it was, so a destroyed screen must no longer act on that event.
        failed.destroy()
        RxBus.post(BirthdayPickerDialog.MyBirthday("5", "3", "1990"))
        // The main looper runs 300 ms so that any delivered event would have reached the view.
        idle()
        assertEquals(shown, birthday.text.toString())

        // Cleared so the second screen's profile load succeeds.
        StandIns.server.failing.clear()
        val edit = openEditProfile()
        edit.takePhoto(EditProfileActivity.REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE)
        // Failures are added only after the form loaded, so the load works and both the upload and
        // the update fail.
        StandIns.server.failing += listOf("uploadProfileImage", "Member/updateProfile")
        edit.findViewById<View>(R.id.bntSaveProfile)!!.performClick()
        StandIns.idleUntil { alerts() == 2 }
        // The update request is recorded even though the upload failed, so the save goes on to it.
        assertTrue(StandIns.server.requests.any { it.path.endsWith("Member/updateProfile") })
        // After the second alert the screen stays open and shows no progress.
        assertFalse(edit.isFinishing || progressShown())
    }

    /** J12 faults: a malformed phone or email shows that field's error and sends nothing. */
    @Test
    fun malformedPhoneOrEmail() {
        // A fixed member is enough here, as the test expects nothing to be saved.
        signIn("malee@example.com", "latte456")
        val edit = openEditProfile()
        // "12345" must fail the phone check and show uet_error_phone under the field.
        field(edit, R.id.txtPhoneNumber).setPureText("12345")
        edit.findViewById<View>(R.id.bntSaveProfile)!!.performClick()
        assertEquals(edit.getString(R.string.uet_error_phone), error(edit, R.id.txtPhoneNumber))
        // The phone is corrected first, so the second click fails only on the email, which has no
        // "@".
        field(edit, R.id.txtPhoneNumber).setPureText("0898765432")
        field(edit, R.id.txtEmail).setPureText("malee.example.com")
        edit.findViewById<View>(R.id.bntSaveProfile)!!.performClick()
        assertEquals(edit.getString(R.string.uet_error_email), error(edit, R.id.txtEmail))
        // The looper runs before the server is checked, so a request posted by either click would
        // already be recorded.
        idle()
        assertTrue(StandIns.server.requests.none { it.path.endsWith("updateProfile") })
        assertFalse(edit.isFinishing)
    }

    private fun openChangePassword(): ChangePasswordActivity {
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // This click starts the change-password intent that builds the screen below.
        setting.findViewById<View>(R.id.btn_resetpassword)!!.performClick()
        return Robolectric.buildActivity(ChangePasswordActivity::class.java, started(setting)).setup().get()
    }

    /**
     * Each call replaces all three fields and submits again, so the same screen is reused across
     * attempts.
     */
    private fun change(a: ChangePasswordActivity, old: String, new: String, confirm: String) {
        field(a, R.id.edtOldPassword).setPureText(old)
        field(a, R.id.edtNewPassword).setPureText(new)
        field(a, R.id.edtConfirmPassword).setPureText(confirm)
        a.findViewById<View>(R.id.submitBtn)!!.performClick()
    }

    /** J13: from settings, the right old password and a confirmed new one are saved; the next sign-in needs the new one. */
    @Test
    fun changePassword() {
        // A known first password, so both the change and the later sign-ins can use it.
        val m = signInNew("first111")
        val screen = openChangePassword()
        change(screen, "first111", "second222", "second222")
        StandIns.idleUntil { screen.isFinishing }
        val body = StandIns.server.requests.single { it.path.endsWith("Member/updateProfile") }.body
        // The updateProfile body is checked as text: it must carry the old and new passwords and
        // the member key.
        assertTrue(body.contains("first111") && body.contains("second222") && body.contains(m.memberKey))
        // Signing in directly proves the server now accepts only the new password.
        assertTrue(signInOk(m.email, "second222"))
        assertFalse(signInOk(m.email, "first111"))
    }

    /** J13 faults: new ≠ confirm shows the mismatch message and sends nothing; a wrong old password or a failing server shows its error and keeps the screen open. */
    @Test
    fun mismatchAndWrongOldPassword() {
        val m = signInNew("first111")
        val screen = openChangePassword()
        // A mismatch is caught in the form: the error shows under the confirm field and no request
        // is sent.
        change(screen, "first111", "second222", "second333")
        assertEquals(screen.getString(R.string.register_password_not_match_confirm_password), error(screen, R.id.edtConfirmPassword))
        assertTrue(StandIns.server.requests.none { it.path.endsWith("updateProfile") })

        change(screen, "wrong000", "second222", "second222")
        // The alert appears once the server has answered; its message is the server's error text.
        StandIns.idleUntil { dialogMessage() != null }
        assertEquals("The old password is incorrect.", dialogMessage())
        assertFalse(screen.isFinishing)
        // The rejected attempt leaves the old password working.
        assertTrue(signInOk(m.email, "first111"))

        // A failing server shows its error too.
        StandIns.server.failing += "Member/updateProfile"
        change(screen, "first111", "second222", "second222")
        // A message other than the previous one means a new alert for the failing request.
        StandIns.idleUntil { dialogMessage() != "The old password is incorrect." }
        assertFalse(screen.isFinishing)
    }
}
