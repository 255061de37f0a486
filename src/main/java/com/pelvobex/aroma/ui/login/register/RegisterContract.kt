/*
 * Declares the interfaces of the sign-up module: Interactor takes raw user actions from the
 * activity, Presenter carries validation checks and results back toward the screen, and View
 * switches the progress indicator. Router declares no methods.
 */
package com.pelvobex.aroma.ui.login.register

import android.content.Intent
import android.net.Uri

import com.pelvobex.aroma.model.servicemodel.MemberModel

class RegisterContract {
    interface Router {

    }

    interface Interactor {
        /**
         * Takes the raw text of every field, including the confirmation, so validation happens
         * past the activity.
         */
        fun getToRegister(
            name: String,
            phoneNumber: String,
            birthday: String,
            email: String,
            password: String,
            confirmPassword: String
        )

        fun chooseProfileImage()
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        /**
         * Leaves out the permissions array and passes only the code and the grant results.
         */
        fun onRequestPermissionsResult(
            requestCode: Int,
            grantResults: IntArray
        )

    }

    interface Presenter {
        fun checkNameIsNotEmpty(): Boolean

        fun checkPhoneNumberIsNotEmpty(): Boolean

        fun checkBirthdayIsNotEmpty(): Boolean

        fun checkEmailIsNotEmptyAndMatchPattern(): Boolean

        fun checkPasswordIsNotEmptyAndMatchPattern(): Boolean

        fun checkConfirmPasswordIsNotEmptyAndMatchPattern(): Boolean

        fun checkPasswordIsMatchConfirmPassword(): Boolean

        fun setErrorPasswordNotMatchConfirmPassword()

        fun setErrorRegister(errorMessage: String)

        fun requestPermission()

        fun chooseOrTakePhoto(uri: Uri)
        /**
         * Each result arrives with a success flag together with an error message and a
         * MemberModel.
         */
        fun setRememberMember(isSuccess: Boolean, errorMessage: String, result: MemberModel)

        fun setRegister(isSuccess: Boolean, errorMessage: String, result: MemberModel)


        fun setErrorUploadimage(errorMessage: String)

        fun showProfileImage(image: String)
    }

    interface View {
        fun showprogress(isshow:Boolean)

    }
}
