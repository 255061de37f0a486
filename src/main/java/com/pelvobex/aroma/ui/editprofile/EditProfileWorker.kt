/*
 * Wraps three member-profile server calls: fetching the profile, saving edits sent as JSON, and
 * uploading a profile image as multipart data. Each call runs on the RxJava io scheduler and
 * passes its result to a callback on the Android main thread. Member identifiers are read from
 * SharedPrefUtils at call time, and every subscription is kept in one shared CompositeDisposable.
 */
package com.pelvobex.aroma.ui.editprofile

import android.content.Context
import com.pelvobex.aroma.model.request.EditProfileModel
import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.pelvobex.aroma.model.servicemodel.SignInModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.convertToMultiPart
import com.pelvobex.aroma.utils.toRequestBody
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * apiUpload is used only for the image upload, while apiService serves the fetch and edit calls.
 */
class EditProfileWorker(
    val context: Context,
    val apiService: RetrofitService,
    private val apiUpload: RetrofitService
) {

    /**
     * Created on first use, it holds the subscription each method starts.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    fun createGetProfile(callbacks: (isSuccess: Boolean, errMessage: String, profile: SignInModel) -> Unit) {
        val disposable = apiService.getMember(
            SharedPrefUtils(context).memberKey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The whole response is passed on as the profile, along with its own success flag
                // and error message.
                callbacks(it.isSuccess, it.errMessage, it)
            }, {
                it.stackTrace
                Timber.e("Profile Error : ${it.message}")
                // On failure the callback still gets a SignInModel wrapping an empty MemberModel,
                // so callers receive a non-null profile together with isSuccess false.
                callbacks(false, it.message.orEmpty(), SignInModel(MemberModel()))
            })
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    fun createEditProfile(
        editProfile: EditProfileModel,
        callbacks: (isSuccess: Boolean, errMessage: String, memberModel: MemberModel) -> Unit
    ) {
        // Gson serializes the edit model to a JSON string, which becomes the request body.
        val json = Gson().toJson(editProfile)
        compositeDisposable.add(
            apiService.getUpdateProfile(json.toRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    callbacks(res.isSuccess, res.errMessage, res.member)
                }, { error ->
                    error.stackTrace
                    Timber.e("ChangPassword Error: ${error.message}")
                    callbacks(false, error.message.orEmpty(), MemberModel())
                })
        )
    }

    fun createUploadProfileImage(
        profilePath: String,
        callbacks: (isSuccess: Boolean, errMessage: String) -> Unit
    ) {
        // The upload identifies the member by memberId, while the profile fetch uses memberKey.
        val memberId = SharedPrefUtils(context).memberId
        // The member id is sent as a plain body, and the file at profilePath is sent as the
        // multipart part named fileupload.
        compositeDisposable.add(
            apiUpload.getUploadProfileImage(
                memberId.toRequestBody(),
                convertToMultiPart(context, profilePath, "fileupload")
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    callbacks(res.isSuccess, res.message)
                }, { error ->
                    error.stackTrace
                    Timber.e("UploadProfile Error : ${error.message}")
                    // A null throwable message becomes an empty string, so errMessage is never
                    // null.
                    callbacks(false, error.message.orEmpty())
                })
        )
    }
}
