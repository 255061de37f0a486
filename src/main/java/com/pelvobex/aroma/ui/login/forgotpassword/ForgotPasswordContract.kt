package com.pelvobex.aroma.ui.login.forgotpassword

/**
 * Declares the roles for the forgot-password screen; only Interactor and Presenter carry methods.
 */
class ForgotPasswordContract {
    interface Interactor {
        fun getToSendEmailToforgotPassword(email : String)
        //for fetching data

    }

    interface Presenter {

        fun setForgotPassword(isSuccess : Boolean,errorMessage : String)
        // for manipulating ui
    }

    interface Router {
        // for routing to other pages
    }
}
