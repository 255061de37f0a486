/*
 * Shows and edits the member's profile: name, phone number, birthday, email and a circular profile
 * image. setupView builds an interactor with two services, a presenter and a router, then links
 * them: the interactor holds the presenter, and the presenter holds this activity. Clicks,
 * activity results and permission results go to the interactor. Public methods such as setProfile
 * and the check functions are left for code holding this activity. A picked birthday arrives
 * through an RxBus subscription made at construction and disposed in onDestroy.
 */
package com.pelvobex.aroma.ui.editprofile

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View

import androidx.core.app.ActivityCompat

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.RxBus
import com.pelvobex.aroma.custom.dialogDatePicker.BirthdayPickerDialog
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.utils.ImageGlide
import com.pelvobex.aroma.utils.PermissionUtils
import com.pelvobex.aroma.utils.SharedPrefUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_profile_edit.*

import timber.log.Timber

class EditProfileActivity : AbstractActivity(), View.OnClickListener, EditProfileContract.View {


    companion object {
        /**
         * chooseOrTakePhoto starts the picker with this code, but onActivityResult forwards every
         * result to the interactor without checking it.
         */
        const val REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE = 10
    }

    /**
     * Holds the last picked birthday as "day/month/year". It starts empty; getToUpdateProfile
     * reads txtBirthday, not this field.
     */
    private var memberBirthday = ""
    /**
     * Both lateinit fields are set only in setupView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var interactor: EditProfileInteractor
    private lateinit var router: EditProfileRouter
    /**
     * Replaced with a new instance on every incBirthday tap.
     */
    lateinit var dialogBirthday: BirthdayPickerDialog
    /**
     * Subscribed as soon as the activity is constructed, so a birthday picked in
     * BirthdayPickerDialog updates txtBirthday; the day/month/year fields are joined with "/",
     * e.g. 5, 3, 1990 gives "5/3/1990". Disposed in onDestroy.
     */
    val selectBirthday: Disposable = RxBus.toObservable(BirthdayPickerDialog.MyBirthday::class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.e("test data $it")
                memberBirthday = "${it.day}/${it.month}/${it.year}"
                this@EditProfileActivity.txtBirthday.text = memberBirthday
            }, {
                it.stackTrace
            })

    override fun setLayoutView() = R.layout.activity_profile_edit

    override fun setupView() {
        showToolBarTitleWithBack(getString(R.string.profile_personal_info_title))
        setAnimation()
        val service = ServiceFactory().create(this)
        val uploadService = ServiceFactory().createUpload(this)
        // These locals shadow the fields until they are copied into them below.
        val interactor = EditProfileInteractor(this, service, uploadService)
        val presenter = EditProfilePresenter(this)
        val router = EditProfileRouter(this)
        this.interactor = interactor
        this.router = router
        // The links are set before getProfile runs, so the interactor already has its presenter
        // when loading starts.
        interactor.presenter = presenter
        presenter.activity = this
        setListener()
        getProfile()
    }

    /*setOnClickListener*/
    private fun setListener() {
        bntSaveProfile.setOnClickListener(this)
        incBirthday.setOnClickListener(this)
        imgProfile.setOnClickListener(this)
    }

    private fun getProfile() {
        // A stored member id loads the profile through the interactor. Otherwise a non-zero
        // chaodoi id shows the read-only local profile. If both ids are 0, nothing is loaded and
        // the layout defaults stay.
        if (SharedPrefUtils(this).memberId != 0) {
            interactor.getProfile()
        } else {
            if (SharedPrefUtils(this).chaoidoi_Id != 0) {
                setProfileChaodoi()
            }
        }

    }

    fun setProfile(member: MemberModel) {
        // A null name, phone number, email or profile (a member with no image) shows as empty.
        txtName.setPureText(member.name.orEmpty())
        txtPhoneNumber.setPureText(member.phonenumber.orEmpty())
        txtBirthday.text = member.birthday
        txtEmail.setPureText(member.email.orEmpty())
        showProfileImage(member.profile.orEmpty())
    }

    // read-only profile for a chaodoi user
    private fun setProfileChaodoi() {
        // First and last name are joined by two spaces, so "Ann" and "Lee" shows as "Ann  Lee".
        txtName.setPureText(SharedPrefUtils(this).chaodoi_firstname + "  " + SharedPrefUtils(this).chaodoi_lastname)
        txtEmail.setPureText(SharedPrefUtils(this).chaodoi_email)

        // Disabling both fields and hiding the phone, birthday, image and save views leaves
        // nothing that can be edited or sent.
        txtName.goneIconClear()
        txtName.setEnableEditText(false)

        txtEmail.goneIconClear()
        txtEmail.setEnableEditText(false)

        txtPhoneNumber.visibility = View.GONE
        txtBirthday.visibility = View.GONE
        imgAddImage.visibility = View.GONE
        incBirthday.visibility = View.GONE
        bntSaveProfile.visibility = View.GONE

    }

    fun setProfileFail(errorMessage: String) {
        MyDialog().Dialog(this, errorMessage)
    }

    override fun onClick(v: View?) {
        // Only the three views registered in setListener reach this handler.
        when (v!!.id) {
            R.id.bntSaveProfile -> {
                getToUpdateProfile()
            }

            R.id.incBirthday -> {
                showDialogCalendar()
            }
            R.id.imgProfile -> {
                chooseProfileImage()
            }

        }
    }

    private fun showDialogCalendar() {
        // The picked date does not come back from this call; it arrives through the selectBirthday
        // subscription.
        dialogBirthday = BirthdayPickerDialog()
        dialogBirthday.show(supportFragmentManager, "TAG")
    }

    private fun chooseProfileImage() {
        interactor.chooseProfileImage()
    }

    private fun getToUpdateProfile() {
        // No checks are made here; the current text of all four fields is passed on as shown.
        val name = txtName.getPureText()
        val phoneNumber = txtPhoneNumber.getPureText()
        val birthday = txtBirthday.text.toString()
        val email = txtEmail.getPureText()
        interactor.getToUpdateProfile(name, phoneNumber, birthday, email)

    }

    fun checkNameIsNotEmpty(): Boolean = txtName.isNotEmpty()

    /**
     * Despite its name, this also requires the phone number to match its pattern.
     */
    fun checkPhoneNumberIsNotEmpty(): Boolean = txtPhoneNumber.isNotEmptyAndMatchPattern()

    /**
     * Any non-empty text passes; the date format is not checked.
     */
    fun checkBirthdayIsNotEmpty(): Boolean = txtBirthday.text.isNotEmpty()

    fun checkEmailIsNotEmptyAndMatchPattern(): Boolean = txtEmail.isNotEmptyAndMatchPattern()

    override fun showprogress(isshow: Boolean) = if (isshow) showProgress() else hideProgress()

    fun responseEditProfileFail(errorMessage: String) {
        MyDialog().Dialog(this, errorMessage)
    }

    fun responseEditProfileSuccess() {
        finish()
    }

    /**
     * Asks for every permission in PermissionUtils.allPermission under request code 110; the
     * answer comes back through onRequestPermissionsResult.
     */
    fun requestPermission() = ActivityCompat.requestPermissions(this, PermissionUtils.allPermission, 110)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        interactor.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the code and grant results are forwarded; the permission names are dropped.
        interactor.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun chooseOrTakePhoto(uri: Uri) {
        // Gallery pick is the chooser's main intent and the camera is added as an extra initial
        // intent that writes its photo to uri. When no app handles image capture, no picker is
        // started at all.
        var galleryIntent = Intent()
        galleryIntent.action = Intent.ACTION_PICK
        galleryIntent.type = "image/*"
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (cameraIntent.resolveActivity(packageManager) != null) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            grantUriPermission(cameraIntent, uri)
            var intent = Intent.createChooser(galleryIntent, getString(R.string.register_choose_or_take_picture))
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE)
        }
    }

    private fun grantUriPermission(intent: Intent, photoUri: Uri) {
        // Lists every activity that can handle the capture intent, and each one's package is
        // granted read and write access to photoUri so it can save the photo there.
        val resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        resInfoList.forEach {
            grantUriPermission(it.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    fun showProfileImage(image: String) {
        ImageGlide().setCircleImage(this, image, imgProfile)
    }

    override fun onDestroy() {
        // Disposing first stops bus events from reaching views after the activity is gone.
        selectBirthday.dispose()
        super.onDestroy()
    }
}
