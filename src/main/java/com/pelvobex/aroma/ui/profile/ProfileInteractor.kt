/*
 * Wraps a ProfileWorker built from the given context and service; the fragment sets presenter
 * after construction, and getMember forwards a member request to the worker.
 */
package com.pelvobex.aroma.ui.profile

import android.content.Context
import com.pelvobex.aroma.service.RetrofitService

class ProfileInteractor constructor(val context: Context, val apiService: RetrofitService) : ProfileContract.Interactor {
    private var worker = ProfileWorker(context, apiService)
    var presenter: ProfilePresenter? = null

    override fun getMember() {
        worker.createGetMember { _, _, _ ->
        }
    }
}
