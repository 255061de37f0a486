/*
 * Starts each home-screen request on its worker and relays the worker's callback results to the
 * presenter's matching setter. The presenter field must be assigned before any callback fires.
 * clear does no work of its own and forwards to the worker.
 */
package com.pelvobex.aroma.ui.shoponline.home

import android.content.Context

import com.pelvobex.aroma.service.RetrofitService

class ShopOnlineHomeInteractor(
    val context: Context,
    apiServiceAroma: RetrofitService,
    apiService: RetrofitService
) : ShopOnlineHomeContract.Interactor {
    var presenter: ShopOnlineHomePresenter? = null

    private var worker: ShopOnlineHomeWorker = ShopOnlineHomeWorker(context, apiServiceAroma, apiService)
    override fun getHome() {
        // Progress is turned on inside the callback, just before setHome, which turns it off again
        // when the request succeeded.
        worker.createHomePage { status, banner, bestSeller, categories ->
            presenter!!.showProgress(true)
            presenter!!.setHome(status, banner, bestSeller, categories)
        }
    }

    override fun getBanner() {
        worker.createBanner { status, message, result ->
            presenter!!.setBanner(status, message, result)
        }
    }

    override fun getDrinkRecipe() {
        worker.createDrinkRecipe { status, message, result ->
            presenter!!.setDrinkRecipe(status, message, result)
        }
    }

    /**
     * The banner id goes unchanged to the worker, and its result goes to setBannerById.
     */
    override fun getBannerById(bannerId: Int) {
        worker.createBannerById(bannerId) { status, message, result ->
            presenter!!.setBannerById(status, message, result)
        }
    }

    fun clear() {
        worker.clear()
    }

}
