/*
 * Holds the edit-profile logic between the presenter and EditProfileWorker: it loads the profile,
 * runs the pick-or-take-photo flow and sends profile updates. The image flow starts in
 * chooseProfileImage. From there it goes either to a permission request answered through
 * onRequestPermissionsResult or straight to chooseOrTakeImage, and it ends in onActivityResult,
 * which leaves the chosen file in imagePath. getToUpdateProfile later reads imagePath to decide
 * whether to upload the image before the edit call. The presenter field must be assigned before
 * any method runs, since every callback dereferences it with !!.
 */
package com.pelvobex.aroma.ui.editprofile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.pelvobex.aroma.model.request.EditProfileAccountModel
import com.pelvobex.aroma.model.request.EditProfileDataModel
import com.pelvobex.aroma.model.request.EditProfileModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.ImageUtils
import com.pelvobex.aroma.utils.PermissionUtils
import com.pelvobex.aroma.utils.SharedPrefUtils
import timber.log.Timber
import java.io.File

class EditProfileInteractor(
    val context: Context,
    apiService: RetrofitService,
    apiUpload: RetrofitService
) : EditProfileContract.Interactor {
    /**
     * Assigned from outside after construction; every result goes back to the screen through it.
     */
    var presenter: EditProfilePresenter? = null
    private var worker = EditProfileWorker(context, apiService, apiUpload)
    /**
     * Path of the file created for a camera shot, replaced by the picked image's path when the
     * picker returns a content URI.
     */
    private var absolutePath: String = ""
    private var profilePath: String = ""
    /**
     * Image to upload on the next save; it stays empty until onActivityResult succeeds, and while
     * empty setEditProfile skips the upload.
     */
    private var imagePath: String = ""

    override fun getProfile() {
        worker.createGetProfile { isSuccess, errorMessage, result ->
            presenter!!.setProfile(isSuccess, errorMessage, result)
        }
    }

    override fun chooseProfileImage() {
        // When checkAndRequestPermission returns true, the presenter is asked to request
        // permissions and the picker waits for onRequestPermissionsResult; otherwise the picker
        // opens right away.
        if (PermissionUtils.checkAndRequestPermission(context, PermissionUtils.allPermission)) {
            presenter!!.requestPermission()
        } else {
            chooseOrTakeImage()
        }

    }

    private fun chooseOrTakeImage() {
        // When no file can be created, nothing happens and no picker opens.
        val photoFile: File? = ImageUtils.createPictureFile()
        if (photoFile != null) {
            absolutePath = photoFile.absolutePath
            // Wraps the new file in a content URI under this provider authority so another app can
            // be handed access to it.
            val imageUri = FileProvider.getUriForFile(
                context,
                "com.pelvobex.aroma.provider", photoFile
            )
            presenter!!.chooseOrTakePhoto(imageUri)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            // Only request code 110 is handled; other codes, and permissions that were not
            // granted, open nothing.
            110 -> {
                if (PermissionUtils.checkPermissionGranted(grantResults)) {
                    chooseOrTakeImage()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Other request codes and cancelled results leave all paths unchanged.
            requestCode == EditProfileActivity.REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE && resultCode == Activity.RESULT_OK -> {
                if (data != null) {
                    if (data.data != null) {
                        // A picked gallery image replaces the camera file path; when data or its
                        // URI is null, absolutePath still holds the file created in
                        // chooseOrTakeImage, so a camera shot reaches the else branch.
                        absolutePath = ImageUtils.getRealPathFromURI(context, data.data!!)
                    }
                }
                // Reached only when absolutePath is empty; this path needs data.data and a
                // returned row, or the !! throws.
                if (absolutePath.isEmpty()) {
                    // Fall back to resolving the file path through the content resolver
                    val selectedImageUri = data?.data
                    val projection = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor =
                        context.contentResolver.query(selectedImageUri!!, projection, null, null, null)
                    cursor!!.moveToFirst()
                    val columnIndex = cursor.getColumnIndex(projection[0])
                    imagePath = cursor.getString(columnIndex)
                    cursor.close()
                    presenter!!.showProfileImage(imagePath)
                } else {
                    // profilePath and imagePath both take the resolved path; imagePath is the one
                    // a later save uploads.
                    profilePath = absolutePath
                    presenter!!.showProfileImage(profilePath)
                    imagePath = profilePath
                }
            }
        }
    }

    override fun getToUpdateProfile(name: String, phoneNumber: String, birthday: String, email: String) {
        // Checks run in this order and stop at the first false one, so with an empty name no later
        // check runs and no progress is shown.
        if (presenter!!.checkNameIsNotEmpty()) {
            if (presenter!!.checkPhoneNumberIsNotEmpty()) {
                if (presenter!!.checkBirthdayIsNotEmpty()) {
                    if (presenter!!.checkEmailIsNotEmptyAndMatchPattern()) {
                        presenter!!.showProgress(true)
                        setEditProfile(name, phoneNumber, birthday, email)
                    }
                }
            }
        }
    }


    private fun setEditProfile(
        name: String, phoneNumber: String, birthday: String, email: String
    ) {

        // The social ids are always sent empty.
        val editProfileAccount = EditProfileAccountModel(
            email = email,
            facebookId = "",
            lineId = "")

        val editProfileData = EditProfileDataModel(
            memberKey = SharedPrefUtils(context).memberKey,
            name = name,
            birthday = birthday,
            phonenumber = phoneNumber)

        val editProfile = EditProfileModel(editProfileAccount, editProfileData)

        // Example: after a photo is chosen, imagePath holds a file path, so the image is uploaded
        // first; with no photo it is empty and only the edit request is sent.
        when (imagePath != "") {
            true -> getUploadProfileImage(editProfile)
            else -> getEditProfile(editProfile)
        }


    }

    private fun getEditProfile(editProfile: EditProfileModel) {
        // The presenter's response handler hides the progress again in both outcomes.
        return worker.createEditProfile(editProfile) { isSuccess, errorMessage, result ->
            presenter!!.showProgress(true)
            presenter!!.responseeEditProfile(isSuccess, errorMessage, result)
        }
    }

    private fun getUploadProfileImage(editProfile: EditProfileModel) {
        // The edit request follows once the upload callback returns, whether or not the upload
        // succeeded; the upload outcome is only logged.
        return worker.createUploadProfileImage(imagePath) { isSuccess, errorMessage ->
            Timber.e(isSuccess.toString() + " $errorMessage")
            getEditProfile(editProfile)
        }
    }

}
