/*
 * Connects the near-by promotion presenter to its worker. Each request is passed to the worker
 * with a callback, and that callback forwards the success flag, error message and model to the
 * matching presenter method. The presenter field must be set before any callback runs, because
 * every callback dereferences it with !!.
 */
package com.pelvobex.aroma.ui.nearby.promotion

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.BannerImageModel
import com.pelvobex.aroma.model.servicemodel.BannerModel
import com.pelvobex.aroma.model.servicemodel.HomepageModel
import com.pelvobex.aroma.service.RetrofitService

class NearByPromotionInteractor(val context: Context, apiService: RetrofitService) : NearByPromotionContract.Interactor {

    var presenter: NearByPromotionPresenter? = null
    private var worker = NearByPromotionWorker(context, apiService)

    override fun getBanner() {
        worker.createBanner({ isSuccess, errorMessage, model ->
            presenter!!.setBanner(isSuccess, errorMessage, model)
        })
    }

    override fun getPromotionNearBy(latitude: String, longitude: String) {
        // Progress is hidden here, before the result is passed on, whether or not the call
        // succeeded.
        this.worker.createPromotionNearBy(latitude, longitude) { isSuccess, errorMessage, model ->
            presenter!!.showProgress(false)
            presenter!!.setPromotionNearByToModel(isSuccess, errorMessage, model)
        }
    }

    override fun getBannerById(bannerId: Int) {
        worker.createBannerById(bannerId, { isSuccess, errorMessage, model ->
            presenter!!.setBannerById(isSuccess, errorMessage, model)
        })
    }

}
