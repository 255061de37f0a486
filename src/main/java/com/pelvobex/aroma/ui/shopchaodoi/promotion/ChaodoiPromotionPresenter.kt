/*
 * Fetches promotions from RetrofitService on the io scheduler and delivers them to the view on the
 * main thread. Both outcomes end in view.promotion: success passes status.chaodoi_promotionList,
 * and failure passes an empty list. Each subscription is added to compositeDisposable, which is
 * created on first use.
 */
package com.pelvobex.aroma.ui.shopchaodoi.promotion

import android.content.Context

import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.shopchaodoi.promotion.mod.PromotionStatus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ChaodoiPromotionPresenter(
    context: Context, val view: ChaodoiPromotionContract.View
) : ChaodoiPromotionContract.Presenter {


    private val compositeDisposable by lazy { CompositeDisposable() }
    /**
     * Built once when the presenter is constructed, so a single service instance serves every
     * getPromotionChaodoi call.
     */
    val apiService: RetrofitService = ServiceFactory().create(context)

    override fun getPromotionChaodoi() {
            compositeDisposable.addAll(
                apiService.getPromotionChaodoi()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ status: PromotionStatus ->
                            view.promotion(status.chaodoi_promotionList)
                    }, { e: Throwable ->
                        e.stackTrace
                        // A failure shows an empty list in place of the progress row.
                        view.promotion(mutableListOf())
                    })
            )
        }

}
