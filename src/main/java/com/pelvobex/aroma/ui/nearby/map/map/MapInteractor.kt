/*
 * Forwards a nearby-store query to a MapWorker and passes the worker's callback result straight to
 * the presenter. The presenter must be assigned before any request finishes.
 */
package com.pelvobex.aroma.ui.nearby.map.map

import android.content.Context
import com.pelvobex.aroma.service.RetrofitService

class MapInteractor: MapContract.Interactor {

    override fun getNearList(latitude: String, longitude: String, keyStore: String, provinceId : Int, page:Int) {
        worker.createNear(
            latitude,
            longitude,
            keyStore,
            provinceId,
            page
        ) { isSuccess, errorMessage, result ->
            presenter!!.setNear(isSuccess, errorMessage, result)
        }
    }

    private var worker: MapWorker
    /**
     * Must be set before getNearList's callback runs, because the callback dereferences it with !!
     * and would throw if it is null.
     */
    var presenter : MapPresenter? = null

    val context : Context
    constructor(context: Context, apiService: RetrofitService) {
        this.context = context
        this.worker = MapWorker(context, apiService)
    }
}
