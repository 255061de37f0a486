/*
 * Fetches one page of favourite promotions for the member and language stored in shared
 * preferences. The request runs on the io scheduler and the callback runs on the main thread.
 * Success and failure both arrive through the same three-argument callback.
 */
package com.pelvobex.aroma.ui.saved

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.StorePromotionModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SavedWorker(val context: Context, val apiService: RetrofitService) {

    private val compositeDisposable by lazy { CompositeDisposable() }
    /**
     * Both values are read once, when the worker is built, so later changes in preferences are not
     * seen by this instance.
     */
    val memberId: Int =  SharedPrefUtils(context).memberId
    val lang =  SharedPrefUtils(context).language

    fun createFavorite(page: Int, callbacks: (Boolean, String, MutableList<StorePromotionModel>) -> Unit) {
        val disposable = apiService.getFavouritPromotion(memberId,lang,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp -> callbacks.invoke(resp.isSuccess, resp.errMessage,resp.storePromotionModel) },
                        { error ->
                            error.stackTrace
                            Timber.e("Favorite( Error : ${error.message}")
                            // A failed call reports false, the message or an empty string, and an
                            // empty list, so the presenter gets a list on this path too.
                            callbacks.invoke(false, error.message.orEmpty(), mutableListOf())
                        }
                )

        compositeDisposable.add(disposable)

    }
}
