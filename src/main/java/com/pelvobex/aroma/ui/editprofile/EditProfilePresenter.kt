/*
 * Relays calls between EditProfileInteractor and EditProfileActivity and turns worker results into
 * screen updates. The validation checks get their answers from the activity. After a successful
 * edit, the returned member is copied into SharedPrefUtils before the activity is told. The
 * activity field must be set before any call, as each method dereferences it with !!.
 */
package com.pelvobex.aroma.ui.editprofile

import android.content.Context
import android.net.Uri
import android.util.Log
import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.pelvobex.aroma.model.servicemodel.SignInModel
import com.pelvobex.aroma.utils.SharedPrefUtils

class EditProfilePresenter(val context: Context) : EditProfileContract.Presenter {
    var activity: EditProfileActivity? = null

    /**
     * On failure only the error message reaches the activity; the result is not read.
     */
    override fun setProfile(isSuccess: Boolean, errorMessage: String, result: SignInModel) {
        when(isSuccess) {
            true -> {
                activity!!.setProfile(result.member)
            }
            else -> {
                activity!!.setProfileFail(errorMessage)
            }
        }
    }

    override fun requestPermission() {
        activity!!.requestPermission()
    }

    override fun chooseOrTakePhoto(uri: Uri) {
        activity!!.chooseOrTakePhoto(uri)
    }

    override fun showProfileImage(image: String) {
        activity!!.showProfileImage(image)
    }

    override fun checkNameIsNotEmpty(): Boolean {
        return activity!!.checkNameIsNotEmpty()
    }

    override fun checkPhoneNumberIsNotEmpty(): Boolean {
        return activity!!.checkPhoneNumberIsNotEmpty()
    }

    override fun checkBirthdayIsNotEmpty(): Boolean {
        return activity!!.checkBirthdayIsNotEmpty()
    }

    override fun checkEmailIsNotEmptyAndMatchPattern(): Boolean {
        return activity!!.checkEmailIsNotEmptyAndMatchPattern()
    }

    /**
     * On success the member is saved before the activity is notified, and progress is hidden last;
     * on failure progress is hidden first, then the error is shown.
     */
    override fun responseeEditProfile(isSuccess: Boolean, errorMessage: String, result: MemberModel) {
        when (isSuccess) {
            true -> {
                rememberMember(result)
                activity!!.responseEditProfileSuccess()
                showProgress(false)
            }

            else -> {
                showProgress(false)
                activity!!.responseEditProfileFail(errorMessage)
            }
        }
    }

    fun showProgress(isShow: Boolean) {
        when (isShow) {
            true -> activity!!.showprogress(true)
            else -> activity!!.showprogress(false)
        }
    }

    /**
     * A member field the server leaves null, such as the profile of a member with no image, is
     * stored as "".
     */
    private fun rememberMember(member: MemberModel) {
        SharedPrefUtils(context).run {
            // memberId is copied as is, while the other fields go through orEmpty.
            memberId = member.memberId
            username = member.name.orEmpty()
            imageProfile = member.profile.orEmpty()
            phoneNumber = member.phonenumber.orEmpty()
            birthday = member.birthday.orEmpty()
            email = member.email.orEmpty()

            Log.d("member.profile", "${member.profile}")

        }
    }

}
