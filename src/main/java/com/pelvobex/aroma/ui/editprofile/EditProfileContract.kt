/*
 * Declares the interfaces for the edit-profile screen. The interactor takes requests to load,
 * update or choose an image, plus activity and permission results. The presenter takes load and
 * update results, field checks and image steps. The view only toggles progress, and the router
 * declares no methods.
 */
package com.pelvobex.aroma.ui.editprofile

import android.content.Intent
import android.net.Uri

import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.pelvobex.aroma.model.servicemodel.SignInModel

class EditProfileContract {
    interface Interactor {
        fun getProfile()
        fun getToUpdateProfile(name: String, phoneNumber: String, birthday: String, email: String)
        fun chooseProfileImage()
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
    }

    interface Presenter {
        /**
         * Load results arrive as a SignInModel, while update results arrive as a MemberModel.
         */
        fun setProfile(isSuccess: Boolean, errorMessage: String, result: SignInModel)
        fun responseeEditProfile(isSuccess: Boolean, errorMessage: String, result: MemberModel)
        fun checkNameIsNotEmpty(): Boolean
        fun checkPhoneNumberIsNotEmpty(): Boolean
        fun checkBirthdayIsNotEmpty(): Boolean
        fun checkEmailIsNotEmptyAndMatchPattern(): Boolean
        fun requestPermission()
        fun chooseOrTakePhoto(uri: Uri)
        fun showProfileImage(image: String)
    }

    interface View {
        fun showprogress(isshow: Boolean)
    }

    interface Router {

    }
}
