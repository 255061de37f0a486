/*
 * Fetches one page of promotions in the language stored in preferences and reports success,
 * message and list through a callback.
 */
package com.pelvobex.aroma.ui.shoponline.promotion

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.ShopOnlinePromotionModel
import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ShopOnlinePromotionWorker(val context: Context, val apiService: RetrofitService) {
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Read once when the worker is created, so a later language change does not reach this
     * instance.
     */
    val lang : Int = SharedPrefUtils(context).language

    fun createPromotion(page: Int, calback: (success: Boolean, errMsg: String, response: List<ShopOnlinePromotionModel> ) -> Unit) {
         // The request runs on the io scheduler and the callback runs on the main thread, so
         // callers can update views.
         compositeDisposable.add(
             apiService.getShopOnlinePromotion(lang, page)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe({
                     calback(it.isSuccess, it.errMessage, it.promotionlist)
                 },{
                     it.stackTrace
                     Timber.e("Promotion Error : ${it.message}")
                     // A thrown error is reported as failure, with its message (empty if null) and
                     // an empty list.
                     calback(false, it.message.orEmpty(), mutableListOf())
                 })
         )
    }

    fun clear() {
        compositeDisposable.clear()
    }
}
