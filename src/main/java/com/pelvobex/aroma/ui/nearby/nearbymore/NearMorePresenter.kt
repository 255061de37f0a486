/*
 * Turns the API outcome into list rows for NearMoreActivity. On success, each NearStoreModel
 * becomes one NearBy row, kept in the same order. On failure, only the error message and load-more
 * flag are passed on.
 */
package com.pelvobex.aroma.ui.nearby.nearbymore

import android.content.Context
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.NearStoreModel
import com.pelvobex.aroma.model.uimodel.NearBy

class NearMorePresenter(val context: Context) : NearMoreContract.Presenter {
    /**
     * Set by the activity during setup; setNear throws if it is still null.
     */
    var activity: NearMoreActivity? = null

    override fun setNear(isSuccess: Boolean, errorMessage: String, result: List<NearStoreModel>, isLoadMore: Boolean) {
        if (isSuccess) {
            val storeModelList = ArrayList<BaseItem>()
            result.forEach {
                val store = NearBy(
                        it.storeId,
                        it.cover,
                        it.storeName,
                        it.avgRate,
                        it.totalReview,
                        it.distance,
                        it.openTime,
                        it.tel,
                        it.latitude,
                        it.longitude,
                        it.storeNo
                )
                storeModelList.add(store)
            }
            // A successful result with zero stores still takes this path, so the activity gets an
            // empty list rather than the failure handling.
            activity!!.responseNearSuccess(storeModelList, isLoadMore)
        } else {
            activity!!.responseNearFail(errorMessage, isLoadMore)
        }
    }
}
