/*
 * Declares the profile screen's contract: Interactor loads the member, Presenter receives that
 * outcome through setMember, and Router holds one navigation method per profile destination.
 */
package com.pelvobex.aroma.ui.profile

import com.pelvobex.aroma.model.servicemodel.SignInModel

class ProfileContract {
    interface Interactor {
        fun getMember()
    }

    interface Presenter {

        /**
         * The success flag is always given, while errorMessage and result may each be null.
         */
        fun setMember(isSuccess: Boolean, errorMessage: String?, result: SignInModel?)

    }

    interface Router {

        fun goToEditProfile()

        fun goToAddShop()

        fun goToMyActivity()

        fun goToInBox()

        fun goToSaved()

        fun goToTransfer()

        fun goToMyOrder()

        fun goToWebsite()

        fun goToMyCoupon()

        fun goToSetting()

        fun goToAbout()

        fun goToPolicy()

        fun goToReport()

        fun goToLogin()

    }
}
