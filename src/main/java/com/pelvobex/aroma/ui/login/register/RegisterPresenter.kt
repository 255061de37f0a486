/*
 * Passes the interactor's calls on to RegisterActivity. Every field check returns the activity's
 * answer, and register, upload and profile results become progress changes and success or failure
 * calls on the screen. activity must be set before any call, because each use is force-unwrapped.
 * Member data from a successful result is saved to SharedPrefUtils through rememberMember before
 * the screen is told of success.
 */
package com.pelvobex.aroma.ui.login.register

import android.content.Context
import android.net.Uri
import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.pelvobex.aroma.utils.SharedPrefUtils

class RegisterPresenter(val context: Context) : RegisterContract.Presenter {

    var activity: RegisterActivity? = null

    override fun requestPermission() {
        activity!!.requestPermission()
    }

    override fun chooseOrTakePhoto(uri: Uri) {
        activity!!.chooseOrTakePhoto(uri)
    }

    override fun showProfileImage(image: String) {
        activity!!.showProfileImage(image)
    }

    override fun checkNameIsNotEmpty():Boolean {
        return activity!!.checkNameIsNotEmpty()
    }

    override fun checkPhoneNumberIsNotEmpty():Boolean {
        return activity!!.checkPhoneNumberIsNotEmpty()
    }

    override fun checkBirthdayIsNotEmpty():Boolean {
        return activity!!.checkBirthdayIsNotEmpty()
    }

    override fun checkEmailIsNotEmptyAndMatchPattern(): Boolean {
        return activity!!.checkEmailIsNotEmptyAndMatchPattern()
    }

    override fun checkPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return activity!!.checkPasswordIsNotEmptyAndMatchPattern()
    }

    override fun checkConfirmPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return activity!!.checkConfirmPasswordIsNotEmptyAndMatchPattern()
    }

    override fun checkPasswordIsMatchConfirmPassword():Boolean {
        return activity!!.checkPasswordIsMatchConfirmPassword()
    }

    override fun setErrorPasswordNotMatchConfirmPassword() {
        activity!!.setErrorPasswordNotMatchConfirmPassword()
    }

    /**
     * Both branches pass the flag straight through, so showProgress(x) has the same effect as
     * showprogress(x).
     */
    fun showProgress(isShow: Boolean) {
        if (isShow){
            activity!!.showprogress(true)
        }else{
            activity!!.showprogress(false)
        }
    }

    /**
     * The progress indicator is hidden on both branches. The upload path ends in
     * setRememberMember, which hides it on failure.
     */
    override fun setRegister(isSuccess: Boolean, errorMessage: String, result: MemberModel) {
        if (isSuccess) {
            rememberMember(result)
            showProgress(false)
            activity!!.responseRegisterSuccess()
        }else{
            showProgress(false)
            activity!!.responseRegisterFail(errorMessage)
        }

    }
    /**
     * Stores the member in shared preferences; a field the server leaves null, such as the profile
     * of a member registered without an image, is stored as "".
     */
    private fun rememberMember(member: MemberModel) {
        // memberId, myStore and myIcon are stored as given, with no empty-string default.
        val sharedPrefUsils = SharedPrefUtils(context)
        sharedPrefUsils.memberId = member.memberId
        sharedPrefUsils.username = member.name.orEmpty()
        sharedPrefUsils.imageProfile = member.profile.orEmpty()
        sharedPrefUsils.phoneNumber = member.phonenumber.orEmpty()
        sharedPrefUsils.birthday = member.birthday.orEmpty()
        sharedPrefUsils.email = member.email.orEmpty()
        sharedPrefUsils.memberKey = member.memberKey!!
        sharedPrefUsils.myStore = member.mystore
        sharedPrefUsils.myIcon = member.mystoreIcon
    }

    override fun setErrorRegister(errorMessage: String) {
        showProgress(false)
        activity!!.responseRegisterFail(errorMessage)
    }

    /**
     * Progress is left showing here, since the interactor goes on to fetch the profile and
     * setRememberMember then settles the screen.
     */
    override fun setErrorUploadimage(errorMessage: String) {
        activity!!.responseRegisterFail(errorMessage)
    }

    /**
     * Reached after an image upload, whether or not it worked; on failure the progress indicator
     * is hidden before the error is shown.
     */
    override fun setRememberMember(isSuccess: Boolean, errorMessage: String, member: MemberModel) {
        if (isSuccess) {
            rememberMember(member)
            activity!!.responseRegisterSuccess()
        }else{
            showProgress(false)
            activity!!.responseRegisterFail(errorMessage)
        }
    }

}
