/*
 * Bridges the worker and the presenter. Each request asks the worker for one page, and its
 * callback forwards success, message and promotions to the presenter. The load-more flag captured
 * from the original call goes along with them.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore

import android.content.Context

import com.pelvobex.aroma.service.RetrofitService

class PromotionMoreInteractor(
    val context: Context,
    apiService: RetrofitService
) : PromotionMoreContract.Interactor {

    private var worker = PromotionMoreWorker(context, apiService)
    /**
     * Must be assigned before getPromotion's result arrives, since the callback uses !! and throws
     * if it is still null.
     */
    var presenter: PromotionMorePresenter? = null

    override fun getPromotion(page:Int, isLoadMore:Boolean) {
        worker.createPromotion(page) { isSuccess, errorMessage, result ->
            presenter!!.setPromotion(isSuccess, errorMessage, result, isLoadMore)

        }
    }

}
