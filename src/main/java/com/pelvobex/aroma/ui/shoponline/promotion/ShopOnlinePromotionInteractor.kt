/*
 * Passes a page request to the worker and hands the worker's result to the presenter unchanged.
 */
package com.pelvobex.aroma.ui.shoponline.promotion

import android.content.Context
import com.pelvobex.aroma.service.RetrofitService

class ShopOnlinePromotionInteractor(val context: Context, apiService: RetrofitService) : ShopOnlinePromotionContract.Interactor {

    private var worker = ShopOnlinePromotionWorker(context ,apiService)
    /**
     * Must be set before getPromotion runs, because the callback uses it with !!.
     */
    var presenter: ShopOnlinePromotionPresenter? = null

    override fun getPromotion(page: Int) {
        worker.createPromotion(page) { success, errMsg, response ->
            presenter!!.setPromotion(success, errMsg, response)
        }
    }

    fun clear() {
        worker.clear()
    }
}
