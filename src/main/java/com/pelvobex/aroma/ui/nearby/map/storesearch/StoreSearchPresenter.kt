/*
 * Turns the worker's store models into NearBy list rows and passes the outcome to the fragment:
 * success goes to responseNearSuccess and failure to responseNearFail, each with isLoadMore passed
 * through unchanged. fragment must be assigned before any result arrives.
 */
package com.pelvobex.aroma.ui.nearby.map.storesearch

import android.content.Context

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.NearStoreModel
import com.pelvobex.aroma.model.uimodel.NearBy

class StoreSearchPresenter(val context: Context) : StoreSearchContract.Presenter {

    var fragment: StoreSearchFragment? = null

    override fun setNear(isSuccess: Boolean, errorMessage: String, result: List<NearStoreModel>, isLoadMore: Boolean) {
        if (isSuccess) {
            var nearBy: MutableList<BaseItem> = mutableListOf()
            result.forEach {
                // One NearBy per model, in the order received; an empty result still counts as a
                // success and yields an empty list.
                val model = NearBy(it.storeId, it.icon, it.storeName, it.avgRate,
                    it.totalReview, it.distance, it.openTime, it.tel, it.latitude, it.longitude, it.storeNo)
                nearBy.add(model)
            }
            fragment!!.responseNearSuccess(nearBy, isLoadMore)
        } else {
            fragment!!.responseNearFail(errorMessage, isLoadMore)
        }
    }

}
