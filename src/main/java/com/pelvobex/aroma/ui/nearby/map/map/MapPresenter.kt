/*
 * Turns the worker's store results into NearBy UI models and hands them to the fragment, or passes
 * the error message on failure. The fragment must be assigned before setNear is called.
 */
package com.pelvobex.aroma.ui.nearby.map.map

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.NearStoreModel
import com.pelvobex.aroma.model.uimodel.NearBy

class MapPresenter: MapContract.Presenter {

    override fun setNear(isSuccess: Boolean, errorMessage: String, result: List<NearStoreModel>) {
        if (isSuccess) {
            val nearByList: ArrayList<NearBy> = ArrayList<NearBy>()

            // Each NearStoreModel field is copied positionally into the NearBy constructor. An
            // empty result still counts as success and sends an empty list.
            for (res in result) {
                val nearBy:NearBy = NearBy(
                    res.storeId,
                    res.icon,
                    res.storeName,
                    res.avgRate,
                    res.totalReview,
                    res.distance,
                    res.openTime,
                    res.tel,
                    res.latitude,
                    res.longitude,
                    res.storeNo
                );

                nearByList.add(nearBy)
            }
            // Both branches dereference fragment with !!, so a null fragment throws instead of
            // dropping the result.
            fragment!!.responseNearSuccess(nearByList)
        } else {
            fragment!!.responseNearFail(errorMessage)
        }
    }

    var fragment : MapFragment? =null

    val context: Context
    constructor(context: Context)
    {
        this.context = context
    }
}
