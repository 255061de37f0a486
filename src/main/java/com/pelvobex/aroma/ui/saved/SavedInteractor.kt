/*
 * Hands a favourites page request to a SavedWorker and passes the worker's callback arguments
 * unchanged to the presenter.
 */
package com.pelvobex.aroma.ui.saved

import android.content.Context
import com.pelvobex.aroma.service.RetrofitService

class SavedInteractor(val context: Context, val apiService: RetrofitService) : SavedContract.Interactor {

    private var worker = SavedWorker(context, apiService)
    /**
     * Must be set before any response comes back, because the callback dereferences it with !!.
     */
    var presenter: SavedPresenter? = null

    override fun getFavorite(page : Int) {
        worker.createFavorite(page) {isSuccess, errMessage, result ->
            presenter!!.setFavorite(isSuccess, errMessage, result)
        }
    }

}
