/*
 * Presenter that the fragment links back to itself; setMember takes a success flag, error text and
 * sign-in result.
 */
package com.pelvobex.aroma.ui.profile

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.SignInModel

class ProfilePresenter constructor(val context: Context) : ProfileContract.Presenter {
    var fragment: ProfileFragment? = null

    override fun setMember(isSuccess : Boolean, errorMessage: String?, result: SignInModel?) {

    }
}
