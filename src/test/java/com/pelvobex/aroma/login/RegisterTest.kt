/*
 * Tests registration from the login screen. openRegister walks from LoginActivity through the
 * terms page into RegisterActivity, fill types every field, drag turns the birthday wheels with
 * touch events, and takePhoto answers the permission request and the camera chooser. The success
 * test checks the new member's stored fields, the upload and getProfile requests, and the saved
 * prefs. The other tests show that a failed photo upload still lets registration go on, and that a
 * mismatched confirmation, a taken email or a failing register call is refused with an error and
 * no lingering progress dialog. Adding a path to server.failing makes the server fail requests to
 * that path.
 */
package com.pelvobex.aroma.login

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import backend.BackendServer
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.custom.dialogDatePicker.BirthdayPickerDialog
import com.pelvobex.aroma.ui.login.LoginActivity
import com.pelvobex.aroma.ui.login.register.RegisterActivity
import com.pelvobex.aroma.ui.shoponline.ShopOnlineActivity
import com.pelvobex.aroma.ui.webview.WebViewAcceptActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.super_rabbit.wheel_picker.WheelPicker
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
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // Each test starts with the package signed and no social profile left from an earlier
        // test.
        server = startSignIn()
    }

    /**
     * LoginActivity's register button opens the terms page (Thai: with no language chosen the app runs in Thai);
     * its accept button, which takes a tap only once the terms box is ticked, opens RegisterActivity.
     */
    private fun openRegister(): RegisterActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btn_register)!!.performClick()
        val terms = Robolectric.buildActivity(WebViewAcceptActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // The terms page's URL is read from the shadow WebView's last loadUrl call.
        assertEquals(Constants.CONDITION + "th", shadowOf(terms.findViewById<android.webkit.WebView>(R.id.wbView)).lastLoadedUrl)
        val accept = terms.findViewById<View>(R.id.btnAccept)!!
        tap(accept)
        // The first tap, before the box is ticked, must leave the terms page open.
        assertFalse(terms.isFinishing)
        terms.findViewById<View>(R.id.checkboxAccept)!!.performClick()
        tap(accept)
        assertTrue(terms.isFinishing)
        // RegisterActivity is built from the intent the accept button started.
        return Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(terms).nextStartedActivity).setup().get()
    }

    /** A finger's tap: unlike performClick, it does nothing on a view that takes no taps. */
    private fun tap(v: View) {
        // Events go straight to onTouchEvent at point (1, 1); a view that is not enabled takes
        // them without clicking, which is what the first tap on the accept button relies on.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) v.onTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        // On ACTION_UP a View posts its click rather than running it, so the looper is idled to
        // run the click.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun RegisterActivity.fill(email: String, password: String, confirm: String) {
        type(R.id.txtName, "Pim Test")
        type(R.id.txtPhoneNumber, "0891234567")
        type(R.id.txtEmail, email)
        type(R.id.txtPassword, password)
        type(R.id.txtConfirmPassword, confirm)
    }

    /** Drags a wheel by [rows] rows (positive = up = next values), as a finger would. */
    private fun WheelPicker.drag(rows: Int) {
        // One row is taken as a third of the wheel's height, so the wheel is treated as showing
        // three rows.
        val row = height / 3f
        val t = SystemClock.uptimeMillis()
        val y = height / 2f
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width / 2f, y, 0))
        // Moves by the given rows plus half a row in the same direction, so the wheel settles on
        // the target row. Example: height 300 and rows 4 give a row of 100 and y 150, and the
        // finger ends at 150 - 400 - 50 = -300. With rows 0, signum is 0 and nothing moves.
        dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, width / 2f, y - rows * row - row / 2 * Integer.signum(rows), 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, width / 2f, y - rows * row - row / 2 * Integer.signum(rows), 0))
    }

    @Test
    fun registerWithBirthdayAndPhotoSavesMemberAndOpensShop() {
        val activity = openRegister()
        val email = "pim.${System.nanoTime()}@example.com"
        activity.fill(email, "secret12", "secret12")

        // Birthday: the picker starts on today; the user turns the wheels to 5 March 1990.
        activity.findViewById<View>(R.id.incBirthday)!!.performClick()
        StandIns.idleUntil { activity.supportFragmentManager.fragments.any { it is BirthdayPickerDialog } }
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<BirthdayPickerDialog>().single().requireView()
        val day = picker.findViewById<WheelPicker>(R.id.day)!!
        val month = picker.findViewById<WheelPicker>(R.id.month)!!
        val year = picker.findViewById<WheelPicker>(R.id.year)!!
        // A long backward drag followed by a forward drag of 4; the assertion below checks that
        // the day ends on 5.
        day.drag(-40); day.drag(4)
        // The month is not asserted here; it is checked through the "03" in the birthday text the
        // screen shows.
        month.drag(-12); month.drag(2)
        // The year difference is negative for any past year, so the year wheel is dragged back.
        year.drag(1990 - Calendar.getInstance().get(Calendar.YEAR))
        assertEquals(listOf("5", "1990"), listOf(day.currentItem, year.currentItem))
        picker.findViewById<View>(R.id.btnSelect)!!.performClick()
        // The expected text has no padding on the day but pads the month to two digits.
        StandIns.idleUntil { activity.findViewById<TextView>(R.id.txtBirthday)!!.text.toString() == "5/03/1990" }

        // The photo is taken before confirming, so the upload follows the account's creation.
        activity.takePhoto(RegisterActivity.REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE)

        activity.findViewById<View>(R.id.btn_register_confirm)!!.performClick()
        val shop = nextScreen(activity, ShopOnlineActivity::class.java)
        // The shop screen is opened with type 0.
        assertEquals(0, shop.getIntExtra(Constants.extraType, -1))
        val member = server.db.memberByEmail(email)!!
        assertEquals(listOf("Pim Test", "0891234567", "5/03/1990"), listOf(member.name, member.phonenumber, member.birthday))
        val paths = server.requests.map { it.path }
        assertTrue(paths.toString(), paths.any { it.endsWith("UploadImage/uploadProfileImage") })
        // The profile is fetched with the new member's key, which is known only once the account
        // exists.
        assertTrue(paths.toString(), paths.any { it.endsWith("Member/getProfile/" + member.memberKey) })
        val prefs = SharedPrefUtils(app)
        assertEquals(member.memberId to member.memberKey, prefs.memberId to prefs.memberKey)
        // The saved image path names the new member's id.
        assertTrue(prefs.imageProfile, prefs.imageProfile.contains("/profile/${member.memberId}-"))
    }

    /** A failed photo upload shows its error; the account, already made, is still signed in and the shop opens. */
    @Test
    fun failedPhotoUploadIsShownAndRegistrationGoesOn() {
        val activity = openRegister()
        val email = "pim.${System.nanoTime()}@example.com"
        activity.fill(email, "secret12", "secret12")
        activity.takePhoto(RegisterActivity.REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE)
        // Added after the photo is taken and before the confirm tap, so only the upload fails and
        // the register call still succeeds.
        server.failing += "UploadImage/uploadProfileImage"
        activity.findViewById<View>(R.id.btn_register_confirm)!!.performClick()
        nextScreen(activity, ShopOnlineActivity::class.java)
        // An error dialog shows, yet the shop has already been opened.
        assertTrue(dialogMessage() != null)
        assertEquals(server.db.memberByEmail(email)!!.memberId, SharedPrefUtils(app).memberId)
    }

    /** A mismatched confirmation, a taken email or a failing server is refused; each error shows, the progress goes. */
    @Test
    fun mismatchedConfirmTakenEmailOrFailingServerIsRefused() {
        val activity = openRegister()
        activity.fill("fresh.${System.nanoTime()}@example.com", "secret12", "secret13")
        activity.findViewById<View>(R.id.btn_register_confirm)!!.performClick()
        // The mismatch error is read with no waiting, so it is shown on the tap itself.
        assertEquals(activity.getString(R.string.register_password_not_match_confirm_password), activity.fieldError(R.id.txtConfirmPassword))
        Thread.sleep(300)
        // A refused confirmation sends no register call.
        assertTrue(server.requests.none { it.path.endsWith("Member/register") })

        // The same screen is filled again with an email that already belongs to a seeded member.
        activity.fill("malee@example.com", "secret12", "secret12")
        activity.findViewById<View>(R.id.btn_register_confirm)!!.performClick()
        StandIns.idleUntil { dialogMessage() != null }
        assertEquals("This email is already registered.", dialogMessage())
        // After the error, the screen stays open and its progress dialog has gone.
        assertFalse(activity.isFinishing || progressShown())
        assertEquals(0, SharedPrefUtils(app).memberId)

        server.failing += "Member/register"
        activity.fill("fresh.${System.nanoTime()}@example.com", "secret12", "secret12")
        activity.findViewById<View>(R.id.btn_register_confirm)!!.performClick()
        // dialogMessage returns the latest alert, so waiting for a message other than the previous
        // one waits for a new alert.
        StandIns.idleUntil { dialogMessage() != "This email is already registered." }
        assertFalse(activity.isFinishing || progressShown())
    }
}

/** Photo, on the register or edit-profile screen: storage and camera are asked for first; once granted, the chooser opens and the camera writes the picture. */
internal fun Activity.takePhoto(requestCode: Int) {
    // As on a device, DCIM lies under the external storage root (Robolectric keeps them apart); FileProvider caches
    // its roots statically, while Robolectric gives each test its own storage.
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
    // The camera's target lies under DCIM, so the directory must exist before the app creates its
    // file there.
    File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs()
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
    // Registers an activity that answers ACTION_IMAGE_CAPTURE, so the app finds a camera and puts
    // a capture intent in its chooser.
    shadowOf(packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } })
    findViewById<View>(R.id.imgProfile)!!.performClick()
    val asked = shadowOf(this).lastRequestedPermission
    // The permissions are granted first and then the activity's callback is called directly, as
    // the system would after the permission dialog.
    shadowOf(application).grantPermissions(*asked.requestedPermissions)
    onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    val chooser = shadowOf(this).nextStartedActivityForResult
    assertEquals(requestCode, chooser.requestCode)
    // The camera intent is expected to be the first of the chooser's initial intents.
    val camera = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
    val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
    // The output uri must come from the app's provider under the camera path.
    assertTrue(output.toString().startsWith("content://com.pelvobex.aroma.provider/camera/"))
    // The camera writes the picture to the app's file behind that uri (written directly: Robolectric on Java 17
    // cannot close a provider's file descriptor).
    val photo = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + output.lastPathSegment)
    // The file must already exist, so the app created it before handing its uri to the camera.
    assertTrue(photo.path, photo.exists())
    photo.outputStream().use {
        // Writes a small 40 by 30 JPEG so that there is a real image behind the uri for the app to
        // read.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }
    // The result carries no data, because the picture is returned through the EXTRA_OUTPUT file
    // and not through the intent.
    shadowOf(this).receiveResult(chooser.intent, Activity.RESULT_OK, null)
}
