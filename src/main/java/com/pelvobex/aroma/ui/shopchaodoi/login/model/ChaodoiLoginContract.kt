/*
 * Pairs the login screen with its presenter: the presenter runs the network requests and reports
 * results and progress only through the View methods.
 */
package com.pelvobex.aroma.ui.shopchaodoi.login.model

import com.pelvobex.aroma.model.servicemodel.MemberModel

class ChaodoiLoginContract {
    interface View {
        fun loginsuccess(member: MemberModel, username: String)
        /**
         * Carries the first account returned by the shop login endpoint.
         */
        fun loginsuccessChaodoi(member: ChaodoiLoginModel, username: String)
        fun loginfail(errmessage: String)
        fun showprogress(isshow: Boolean)
        fun resetpassword(message: String)
    }

    interface Presenter {
        fun loginApiChaodoi(email: String, password: String)
        fun resetpassword()
        fun loginchaodoi(email: String, password: String)
    }
}
