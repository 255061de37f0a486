/*
 * Runs the following fetch through a FollowingWorker built from the same context and service, and
 * passes the worker's callback on to the presenter unchanged.
 */
package com.pelvobex.aroma.ui.nearby.news.following

import android.content.Context
import com.pelvobex.aroma.service.RetrofitService

class FollowingInteractor(val context: Context, val apiService: RetrofitService) : FollowingContract.Interactor{

    /**
     * Must be set before the worker's callback fires, because it is read with !!.
     */
    var presenter:FollowingPresenter? = null
    private var worker:FollowingWorker = FollowingWorker(context,apiService)

    override fun getFollowing() {
        worker.createFollowing{isSuccess,errorMessage,result ->
            presenter!!.setFollowing(isSuccess,errorMessage,result)
        }
    }
}
