/*
 * Sends registration, profile-image upload and member-lookup requests through RxJava, running each
 * on the IO scheduler and delivering the outcome on the Android main thread through a lambda
 * supplied by the caller. Every call reports success and failure through that same callback. On
 * error it passes the throwable's message and empty model objects, so the callback never receives
 * nulls. Each subscription is added to one shared CompositeDisposable. Uploads go through the
 * separate apiUpload service, while the other two calls use apiService.
 */
package com.pelvobex.aroma.ui.login.register

import android.content.Context
import com.pelvobex.aroma.model.request.RegisterEmailModel
import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.pelvobex.aroma.model.servicemodel.SignInModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.convertToMultiPart
import com.pelvobex.aroma.utils.toRequestBody
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class RegisterWorker(val context: Context , val apiService : RetrofitService , private val  apiUpload: RetrofitService) {

    /**
     * Created on first use and then shared by all three calls, so it holds every subscription this
     * worker has started.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }
    fun createRegisterByEmail(
        login: RegisterEmailModel,
        callbacks: (isSuccess: Boolean, errorMessage: String, profile: MemberModel) -> Unit
    ) {
        // The whole RegisterEmailModel is serialized to JSON and sent as a single request body.
        val data = Gson().toJson(login)

        val disposable = apiService.getRegister(data.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    Constants.facebookProfile.clear()
                    // Both social profiles in Constants are cleared on any server reply, even when
                    // isSuccess is false, but a thrown error leaves them untouched.
                    Constants.lineProfile.clear()
                    callbacks(
                        response.isSuccess,
                        response.errMessage,
                        response.member
                    )
                },
                { error ->
                    error.stackTrace
                    // A network or parse error is handed back as a failure with an empty member.
                    Timber.e("RegisterByEmail Error : ${error.message}")
                    // Throwable.message is nullable, so orEmpty keeps the callback's String
                    // argument non-null.
                    callbacks(false, error.message.orEmpty(), MemberModel())
                }
            )
        compositeDisposable.add(disposable)
    }


    fun createUploadProfileImage(
        memberId: Int,
        profilePath: String,
        callbacks: (isSuccess: Boolean, message: String) -> Unit
    ) {

        // The member id becomes its own request part, and the file at profilePath becomes a
        // multipart part under the form field name "fileupload".
        val disposable = apiUpload.getUploadProfileImage(
            memberId.toRequestBody(),
            convertToMultiPart(context, profilePath, "fileupload")
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    callbacks(
                        response.isSuccess,
                        response.message
                    )
                },
                {
                    it.stackTrace
                    Timber.e("UploadProfile Error : ${it.message}")
                    callbacks(false, it.message.orEmpty())
                }
            )
        compositeDisposable.add(disposable)

    }

    fun createGetProfile(memberKey : String,callbacks : (isSuccess: Boolean , errorMessage: String , profile : SignInModel)->Unit){
        // The safe-call chain makes disposable a nullable type, which is why it is checked before
        // being added at the end.
        val disposable = apiService.getMember(memberKey)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe( {
                // The whole SignInModel response is passed as the profile, alongside its own
                // success flag and message.
                callbacks(it.isSuccess , it.errMessage, it)
            },{
                it.stackTrace
                Timber.e("Profile Error : ${it.message}")
                // On failure the callback gets a SignInModel wrapping an empty MemberModel,
                // matching the fallback used for registration.
                callbacks(false, it.message.orEmpty(), SignInModel(MemberModel()))
            })
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }
}
