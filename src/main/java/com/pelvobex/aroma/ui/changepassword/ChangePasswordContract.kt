/*
 * Declares the three roles of the change-password flow. The interactor takes raw field values. The
 * presenter answers validation questions and receives the server outcome. The router declares
 * nothing.
 */
package com.pelvobex.aroma.ui.changepassword

import com.pelvobex.aroma.model.servicemodel.MemberModel

class ChangePasswordContract {

    interface Interactor {
        fun getToChangePassword(oldPassword: String, newPassword: String, confirmPassword:String)
    }

    interface Presenter {
        fun checkOlePasswordIsNotEmptyAndMatchPattern(): Boolean
        fun checkPasswordIsNotEmptyAndMatchPattern(): Boolean
        fun checkConfirmPasswordIsNotEmptyAndMatchPattern(): Boolean
        fun checkPasswordIsMatchConfirmPassword(): Boolean
        fun setErrorPasswordNotMatchConfirmPassword()
        /**
         * result is always supplied; on a failed call it is an empty MemberModel.
         */
        fun responseChangePassword(isSuccess: Boolean, errorMessage: String, result: MemberModel)
    }

    interface Router {
    }
}
