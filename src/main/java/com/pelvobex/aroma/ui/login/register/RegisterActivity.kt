/*
 * Runs the sign-up screen, wiring a RegisterInteractor, RegisterPresenter and RegisterRouter in
 * setupView and forwarding clicks, activity results and permission results to the interactor. The
 * form fields are read when the user confirms, and the check methods report on each field's
 * current state. A birthday arrives as an RxBus event from BirthdayPickerDialog and is written
 * into txtBirthday. Photo selection goes from the interactor back to requestPermission or
 * chooseOrTakePhoto here, and the picked image comes back through onActivityResult. setupView must
 * run before any click, because the lateinit interactor is used by every handler.
 */
package com.pelvobex.aroma.ui.login.register

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View

import androidx.core.app.ActivityCompat

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.RxBus
import com.pelvobex.aroma.custom.dialog.IsSuccessRegisterDialog
import com.pelvobex.aroma.custom.dialogDatePicker.BirthdayPickerDialog
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.login.LoginActivity
import com.pelvobex.aroma.ui.shoponline.ShopOnlineActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.DateFormatUtil
import com.pelvobex.aroma.utils.ImageGlide
import com.pelvobex.aroma.utils.PermissionUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_register.*

import timber.log.Timber

class RegisterActivity : AbstractActivity(), View.OnClickListener,
    IsSuccessRegisterDialog.DialogClickListener, RegisterContract.View {

    companion object {
        /**
         * Sent with the chooser in chooseOrTakePhoto, so the result reaching onActivityResult and
         * the interactor carries this code.
         */
        const val REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE = 10
        const val FACEBOOK = 0
        const val LINE = 1
    }

    /**
     * Kept after DialogPopup so that the shown dialog stays referenced.
     */
    private var isSuccessRegisterDialog: IsSuccessRegisterDialog? = null

    /**
     * Filled only by the selectBirthday subscription, as "day/month/year".
     */
    private var memberBirthday = ""
    /**
     * Assigned in setupView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var interactor: RegisterInteractor
    private lateinit var router: RegisterRouter
    lateinit var dialogBirthday : BirthdayPickerDialog


    override fun setupView() {

        val service = ServiceFactory().create(this)
        val uploadService = ServiceFactory().createUpload(this)
        // These locals shadow the fields until they are copied into them below.
        val interactor: RegisterInteractor = RegisterInteractor(this, service, uploadService)
        val presenter = RegisterPresenter(this)
        val router: RegisterRouter = RegisterRouter(this)

        this.interactor = interactor
        this.router = router
        // Links both ways, so the interactor can report to the presenter and the presenter can
        // call back into this activity.
        interactor.presenter = presenter
        presenter.activity = this

        // Starts the field at today's date, so it is never blank even if the picker is never used.
        txtBirthday.text = DateFormatUtil.getDateNow()

        setListener()
        setregissocial()

    }

    private fun setListener() {
        imgProfile.setOnClickListener(this)
        btn_register_confirm.setOnClickListener(this)
        imgClose.setOnClickListener(this)
        incBirthday.setOnClickListener(this)
    }

    /**
     * Runs as a property initializer, so the subscription exists from construction, before
     * setupView. Events are delivered on the main thread, which allows the txtBirthday update.
     */
    val selectBirthday : Disposable = RxBus.toObservable(BirthdayPickerDialog.MyBirthday::class)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            var birthday = it
            Timber.e("test data "+birthday)
            // No zero padding is added: day 5, month 3, year 1990 gives "5/3/1990".
            memberBirthday = birthday.day.toString()+"/"+birthday.month+"/"+birthday.year
            txtBirthday.text = memberBirthday
        }, {it.stackTrace})


    /**
     * This no-argument override from the base class does nothing here.
     */
    override fun onClick() {

    }

    override fun setLayoutView(): Int {
        return R.layout.activity_register
    }

    override fun onClick(v: View?) {
        // Views with any other id are ignored.
        when (v!!.id) {
            R.id.imgClose -> {
                finish()
            }
            R.id.imgProfile -> {
                chooseProfileImage()
            }
            R.id.btn_register_confirm -> {
                getToRegister()
            }
            R.id.incBirthday ->{
                showDialogCalendar()
            }
        }
    }

    private fun showDialogCalendar() {
        // A new picker is made on each tap; its choice returns through the RxBus subscription, not
        // from this call.
        dialogBirthday = BirthdayPickerDialog()
        dialogBirthday.show(supportFragmentManager,"TAG")
    }


    private fun getToRegister() {
        // The birthday is sent as displayed text, either today's date or the picker's "d/m/y"
        // string.
        interactor.getToRegister(
            txtName.pureText
            , txtPhoneNumber.pureText
            , txtBirthday.text.toString()
            , txtEmail.pureText
            , txtPassword.pureText
            , txtConfirmPassword.pureText
        )
    }

    // Prefills name and email from a social login profile, if one is present.
    private fun setregissocial() {

        // Facebook data wins over LINE. If a list holds several profiles, each one overwrites the
        // fields, so the last one stays.
        if (Constants.facebookProfile.isNotEmpty()) {
            for (i in Constants.facebookProfile) {
                txtName.setEditText(i.firstName + " " + i.lastName)
                txtEmail.setEditText(i.email)
            }
        } else if (Constants.lineProfile.isNotEmpty()) {
            for (i in Constants.lineProfile) {
                txtName.setEditText(i.displayName)
                txtEmail.setEditText(i.email)
            }
        }
    }

    private fun chooseProfileImage() {
        interactor.chooseProfileImage()
    }

    /**
     * Each check reads the live field and changes nothing.
     */
    fun checkNameIsNotEmpty(): Boolean {
        return txtName.isNotEmpty()
    }

    fun checkPhoneNumberIsNotEmpty(): Boolean {
        return txtPhoneNumber.isNotEmptyAndMatchPattern()
    }

    fun checkBirthdayIsNotEmpty(): Boolean {
        return txtBirthday.text.isNotEmpty()
    }

    fun checkEmailIsNotEmptyAndMatchPattern(): Boolean {
        return txtEmail.isNotEmptyAndMatchPattern()
    }

    fun checkPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return txtPassword.isNotEmptyAndMatchPattern()
    }

    fun checkConfirmPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return txtConfirmPassword.isNotEmptyAndMatchPattern()
    }

    /**
     * An exact, case-sensitive comparison of the two pureText values.
     */
    fun checkPasswordIsMatchConfirmPassword(): Boolean {
        return txtPassword.pureText == txtConfirmPassword.pureText
    }

    fun setErrorPasswordNotMatchConfirmPassword() {
        txtConfirmPassword.setEditTextError(getString(R.string.register_password_not_match_confirm_password))
    }

    /**
     * Maps the contract's flag onto the base class's progress methods.
     */
    override fun showprogress(isshow: Boolean) {
        if (isshow) {
            showProgress()

        } else {
            hideProgress()
        }
    }

    // Shows the success dialog, then opens the login screen after a short delay.
    private fun DelayDialogPopup() {

        DialogPopup()
        // Handler() binds to the calling thread's looper, so the login screen opens 2200 ms later
        // on that thread, and this activity then finishes.
        Handler().postDelayed(
            Runnable {
                val i = Intent(this@RegisterActivity, LoginActivity::class.java)
                // LoginActivity receives the "key" extra "NearByLogin".
                i.putExtra("key", "NearByLogin")
                startActivity(i)
                finish()
            }, 2200)

    }
    private fun DialogPopup() {

        isSuccessRegisterDialog =
            IsSuccessRegisterDialog.newInstance()
        isSuccessRegisterDialog!!.show(supportFragmentManager, isSuccessRegisterDialog?.TAG)
    }
    /**
     * finish only marks this activity for closing, so the startActivity call that follows still
     * opens ShopOnlineActivity.
     */
    fun responseRegisterSuccess() {
        finish()
        val intent = Intent(this, ShopOnlineActivity::class.java)
        intent.putExtra(Constants.extraType, 0)
        startActivity(intent)
    }

    fun responseRegisterFail(errorMessage: String) {
        MyDialog().Dialog(this, errorMessage)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The interactor decides what to do with each request code.
        interactor.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the code and the grant results are passed on, matching the Interactor contract.
        interactor.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun requestPermission() {
        // The answer comes back through onRequestPermissionsResult with request code 110.
        ActivityCompat.requestPermissions(
            this,
            PermissionUtils.allPermission,
            110
        )
    }

    /**
     * Offers a gallery pick, plus camera capture into uri as an extra choice. If no app resolves
     * the capture intent, nothing opens at all, not even the gallery.
     */
    fun chooseOrTakePhoto(uri: Uri) {
        val choosePictureIntent = Intent()
        choosePictureIntent.action = Intent.ACTION_PICK
        choosePictureIntent.type = "image/*"
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // Permission must be granted before the chooser starts, so the camera app can write to
            // uri.
            grantUriPermission(takePictureIntent, uri)
            val chooser = Intent.createChooser(
                choosePictureIntent,
                getString(R.string.register_choose_or_take_picture)
            )
            chooser.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                arrayOf<Parcelable>(takePictureIntent)
            )
            startActivityForResult(chooser, REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE)
        }
    }

    private fun grantUriPermission(intent: Intent, photoUri: Uri) {
        // Covers every activity that could handle the capture intent, because the user's choice is
        // not known in advance.
        val resInfoList = packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        for (resInfo in resInfoList) {
            val packageName = resInfo.activityInfo.packageName
            grantUriPermission(
                packageName, photoUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION + Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
    }

    fun showProfileImage(image: String) {
        // Shows the image, cropped to a circle, in the avatar view.
        ImageGlide().setCircleImage(this, image, imgProfile)
    }

}
