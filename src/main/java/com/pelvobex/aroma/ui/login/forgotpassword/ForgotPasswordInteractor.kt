/*
 * Passes the email to ForgotPasswordWorker and relays the worker's success flag and message to the
 * presenter. presenter must be assigned before a result arrives, because the callback uses !!.
 */
package com.pelvobex.aroma.ui.login.forgotpassword

import android.content.Context
import com.pelvobex.aroma.service.RetrofitService

class ForgotPasswordInteractor(val context: Context, apiService: RetrofitService) : ForgotPasswordContract.Interactor {
    override fun getToSendEmailToforgotPassword(email: String) {
        worker.createForgotPassword(email,
            callbacks = { isSuccess, errorMessage ->
                presenter!!.setForgotPassword(isSuccess, errorMessage)
            })

    }

    var presenter: ForgotPasswordPresenter? = null
    private val worker = ForgotPasswordWorker(context, apiService)

}
