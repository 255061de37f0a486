/*
 * Turns the interactor's login results into screen updates and stores the signed-in member. Checks
 * and navigation requests go straight to LoginActivity, so the activity property must be set
 * before any call. Both result handlers end by hiding the progress indicator. A success is
 * accepted only when the member key is non-empty; that member is then saved through rememberMember
 * before success is reported.
 */
package com.pelvobex.aroma.ui.login

import android.content.Context

import com.pelvobex.aroma.R
import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.facebook.AccessToken

class LoginPresenter(val context: Context)
    : LoginContract.Presenter {

    var activity: LoginActivity? = null


    override fun checkEmailIsNotEmptyAndMatchPattern() =
        activity!!.checkEmailIsNotEmptyAndMatchPattern()


    override fun checkPasswordIsNotEmptyAndMatchPattern() =
        activity!!.checkPasswordIsNotEmptyAndMatchPattern()


    override fun dataisEmpty() {
        activity!!.dataIsEmpty()
    }

    override fun loginWithFacebook() {
        activity!!.loginWithFacebook()
    }

    override fun authFacebookAccessToken(accessToken: AccessToken) {
        activity!!.authFacebookAccessToken(accessToken)
    }

    fun showProgress(isShowProgress: Boolean) {
        when {
            isShowProgress -> activity!!.showprogress(true)
            else -> activity!!.showprogress(false)
        }
    }

    override fun setMember(isSuccess: Boolean, errorMessage: String, member: MemberModel) {
        if (isSuccess) {
            when {
                // A success without a member key counts as a failure here and shows the generic
                // login-fail string, not the server message.
                member.memberKey.isNotEmpty() -> {
                    rememberMember(member)
                    activity!!.responseSingInSuccess()

                    showProgress(false)
                }
                else -> {
                    showProgress(false)
                    val errorStr = activity!!.getString(R.string.dialog_login_fail)
                    activity!!.responseSingInFail(errorStr)

                }
            }
        } else {
            activity!!.responseSingInFail(errorMessage)
            showProgress(false)
        }
    }

    override fun setMemberFromFacebookOrLine(isSuccess: Boolean, errorMessage: String, member: MemberModel) {
        when {
            isSuccess -> {
                when {
                    // Unlike setMember, a success with an empty key only hides progress and shows
                    // no message.
                    member.memberKey.isNotEmpty() -> {
                        rememberMember(member)
                        activity!!.responseSingInSuccess()
                        showProgress(false)

                    }
                }
                showProgress(false)
            }
            else -> {
                activity!!.responseSingInFail(errorMessage)
                showProgress(false)
            }
        }
    }

    private fun rememberMember(member: MemberModel) {

        // The line flag is checked first, so only one of the pending social profile lists is
        // cleared, and neither when both flags are false or null.
        if (member.line == true) {
            Constants.lineProfile.clear()
        } else if (member.facebook == true) {
            Constants.facebookProfile.clear()
        }

        val sharedPrefUtils = SharedPrefUtils(context)
        sharedPrefUtils.memberId = member.memberId
        sharedPrefUtils.username = member.name
        sharedPrefUtils.imageProfile = member.profile
        sharedPrefUtils.phoneNumber = member.phonenumber
        sharedPrefUtils.birthday = member.birthday
        sharedPrefUtils.email = member.email
        sharedPrefUtils.memberKey = member.memberKey
        sharedPrefUtils.myStore = member.mystore
        sharedPrefUtils.myIcon = member.mystoreIcon
        // Both store-name fields are asserted non-null, so a member without them throws here,
        // after the earlier fields were already written.
        sharedPrefUtils.myStoreNameTH = member.mystoreNameTH!!
        sharedPrefUtils.myStoreNameEN = member.mystoreNameEN!!
    }
}
