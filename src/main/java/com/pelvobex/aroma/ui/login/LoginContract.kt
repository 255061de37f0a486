/*
 * Declares the four roles of the login screen: a Router for navigation, an Interactor for sign-in
 * calls and activity results, a Presenter for field checks and member results, and a View for
 * progress, failure and registration navigation. LoginActivity implements View.
 */
package com.pelvobex.aroma.ui.login

import android.content.Intent
import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.facebook.AccessToken

class LoginContract {
    interface Router{
        fun goToRegister()
        fun goToForgotPassword()
    }
    interface Interactor {
        /**
         * A single signature serves every sign-in type. typeSignIn is one of LoginActivity's
         * SIGN_IN codes, and fields that do not apply to that type are passed as empty strings, as
         * the email login does.
         */
        fun getLogin(typeSignIn: Int, email: String, password: String, facebookId: String, lineId: String, name: String, birthday: String, phoneNumber: String)

        fun loginWithFacebook()
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun getToSigninFacebook(uid: String, accessToken: AccessToken)
    }

    interface Presenter {
        fun checkEmailIsNotEmptyAndMatchPattern():Boolean
        fun setMember(isSuccess: Boolean, errorMessage: String, member: MemberModel)


        fun checkPasswordIsNotEmptyAndMatchPattern():Boolean

        fun loginWithFacebook()
        fun authFacebookAccessToken(accessToken: AccessToken)
        /**
         * Unlike setMember, this variant handles results that come from the Facebook or Line
         * flows.
         */
        fun setMemberFromFacebookOrLine(isSuccess: Boolean, errorMessage: String, member: MemberModel)

        fun dataisEmpty()

    }

    interface View {
        fun showprogress(isshow: Boolean)
        fun loginfail(message: String)
        fun navigateToRegister(uid: String, errcode: Int)
        fun navigateToRegisterLine(uid: String, errcode: Int)
    }

}
