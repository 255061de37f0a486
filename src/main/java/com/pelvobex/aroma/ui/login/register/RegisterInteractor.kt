/*
 * Runs the registration flow for the register screen. getToRegister reads social ids from
 * Constants, walks the presenter's field checks in order, and sends a RegisterEmailModel through
 * RegisterWorker. When a profile image was picked, a successful registration goes on to an upload
 * and then a profile fetch before the presenter gets the final result; otherwise the presenter
 * gets the register result at once. Image selection runs chooseProfileImage, then the permission
 * result, then the picker, then onActivityResult, which fills imagePath for the register step to
 * read.
 */
package com.pelvobex.aroma.ui.login.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import com.pelvobex.aroma.model.request.RegisterEmailModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.ImageUtils
import com.pelvobex.aroma.utils.PermissionUtils
import timber.log.Timber

class RegisterInteractor(val context: Context, apiService: RetrofitService,apiUpload: RetrofitService) : RegisterContract.Interactor {


    /**
     * Must be assigned before any method runs, since every call on it is force-unwrapped.
     */
    var presenter: RegisterPresenter? = null
    private var worker = RegisterWorker(context, apiService, apiUpload)
    /**
     * Path of the file made in chooseOrTakeImage; onActivityResult replaces it when the returned
     * Intent carries a URI.
     */
    private var absolutePath = ""
    private var profilePath = ""
    /**
     * Stays empty until onActivityResult picks an image; a non-empty value makes getRegister
     * upload the image after registering.
     */
    private var imagePath = ""
    private var facebookId = ""
    private var lineId = ""

    override fun getToRegister(name: String, phoneNumber: String, birthday: String, email: String, password: String, confirmPassword: String) {
        Log.e("facebook id ", "$facebookId${Constants.uid}")
        if (Constants.facebookProfile.isNotEmpty()) {
            // Takes Constants.uid when it is set and otherwise keeps the id from an earlier call;
            // because uid is cleared afterwards, a repeat attempt reuses this field.
            facebookId = Constants.uid.ifEmpty { facebookId }
            Log.e("facebook id ", facebookId)
            Constants.uid = ""

        } else if(Constants.lineProfile!!.isNotEmpty()){
            // Each pass overwrites lineId, so with several entries the last userId is the one
            // sent.
            for (i in Constants.lineProfile!!) {
                lineId = i.userId
            }
        }
        // Checks run in order and stop at the first false; only a failed password match reports an
        // error from this method.
        if (presenter!!.checkNameIsNotEmpty()) {
            if (presenter!!.checkPhoneNumberIsNotEmpty()) {
                if (presenter!!.checkBirthdayIsNotEmpty()) {
                    if (presenter!!.checkEmailIsNotEmptyAndMatchPattern()) {
                        if (presenter!!.checkPasswordIsNotEmptyAndMatchPattern()) {
                            if (presenter!!.checkConfirmPasswordIsNotEmptyAndMatchPattern()) {
                                if (presenter!!.checkPasswordIsMatchConfirmPassword()) {
                                    presenter!!.showProgress(true)
                                    setToRegister(email, password, name, birthday, phoneNumber, facebookId, lineId)
                                } else {
                                    presenter!!.setErrorPasswordNotMatchConfirmPassword()
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    private fun setToRegister(email: String, password: String, name: String, birthday: String, phoneNumber: String, facebookId: String, lineId: String) {
        val registerModel = RegisterEmailModel(email, password, name, birthday, phoneNumber, facebookId,lineId)
        getRegister(registerModel)
    }

    private fun getRegister(registerModel: RegisterEmailModel) {
        // With an image chosen, success leads to the upload instead of an immediate report, and
        // the final report comes from setRememberMember.
        worker.createRegisterByEmail(registerModel, { isSuccess, errorMassage, result ->
            if (isSuccess) {
                if (imagePath != ""){
                    val memberId = result.memberId
                    val memberKey = result.memberKey
                    getUploadProfileImage(memberId,memberKey!!)
                }else{
                    presenter!!.setRegister(isSuccess, errorMassage, result)
                }

            } else {
                presenter!!.setErrorRegister(errorMassage)
            }
        })
    }
    private fun getUploadProfileImage(memberId: Int, memberKey: String) {
        worker.createUploadProfileImage(memberId,  imagePath, { isSuccess, errorMessage ->
            Timber.e("$isSuccess $errorMessage")
            if (!isSuccess){
                presenter!!.setErrorUploadimage(errorMessage)
            }
            // The profile is fetched whether or not the upload worked, so a failed upload reports
            // its error and the fetched member still goes to setRememberMember.
            getProfile(memberKey)
        })
    }

    private fun getProfile(memberKey: String) {
        worker.createGetProfile(memberKey,{ isSuccess, errorMessage, result ->
            presenter!!.setRememberMember(isSuccess, errorMessage, result.member)
        })
    }

    override fun chooseProfileImage() {
        // A true result sends the presenter to ask for permissions; otherwise the picker opens
        // right away.
        if (PermissionUtils.checkAndRequestPermission(context, PermissionUtils.allPermission)) {
            presenter!!.requestPermission()
        } else {
            chooseOrTakeImage()
        }
    }

    private fun chooseOrTakeImage() {
        val file = ImageUtils.createPictureFile()
        // When no file could be created, nothing is shown and absolutePath keeps its old value.
        if (file != null) {
            absolutePath = file.absolutePath
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws.
            val uri = FileProvider.getUriForFile(context, "com.pelvobex.aroma.provider", file)
            presenter!!.chooseOrTakePhoto(uri)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Only request code 110 is handled, and the picker opens only when grantResults pass the
        // check.
        if (requestCode == 110) {
            if (PermissionUtils.checkPermissionGranted(grantResults)) {
                chooseOrTakeImage()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RegisterActivity.REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // Without a URI in the Intent, absolutePath keeps the path of the file made in
            // chooseOrTakeImage.
            if (data!= null){
                val uri = data.data
                if (uri != null){
                    absolutePath = ImageUtils.getRealPathFromURI(context, uri)
                }
            }

            // An empty path from getRealPathFromURI falls back to the MediaStore DATA column of
            // the returned URI.
            if (absolutePath.isEmpty()){
                // Resolve the file path through the content resolver
                val contentURI = data?.data
                val filePath = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = context.contentResolver.query(contentURI!!, filePath, null, null, null)
                cursor!!.moveToFirst()
                val columnindex = cursor.getColumnIndex(filePath[0])
                val picturePath = cursor.getString(columnindex)
                cursor.close()
                presenter!!.showProfileImage(picturePath)
                imagePath = picturePath
            }else{
                profilePath = absolutePath
                presenter!!.showProfileImage(absolutePath)
                // imagePath is set on both branches, which is what makes the next registration
                // upload this image.
                imagePath = profilePath
            }
        }
    }
}
