/*
 * Turns the worker's store models into Recommended list items for the activity. On failure it
 * calls setErrorMessage instead, and the activity is not called.
 */
package com.pelvobex.aroma.ui.nearby.storerecommendmore

import android.content.Context
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.RecomentStoreModel
import com.pelvobex.aroma.model.uimodel.Recommended

class StoreRecommendedMorePresenter(val context: Context) : StoreRecommendedMoreContract.Presenter {

    var activity: StoreRecommendedMoreActivity? = null

    override fun setRecommendedToModel(isSuccess: Boolean, errorMessage: String , result: List<RecomentStoreModel>) {

        if (isSuccess) {
            val list =  mutableListOf<BaseItem>()
            // Copies each model field by field and keeps the order. An empty result still gives an
            // empty list, which is passed on.
            for (item in result) {
                val recommended = Recommended(
                    storeId = item.storeId,
                    storeNo = item.storeNo,
                    cover = item.cover,
                    icon = item.icon,
                    storeName = item.storeName,
                    storeAddress = item.storeAddress,
                    avgRate = item.avgRate,
                    totalReview = item.totalReview,
                    openTime = item.openTime,
                    distance = item.distance,
                    tel = item.tel
                )
                list.add(recommended)
            }
            // activity must be assigned first, as setupView does, or this throws.
            activity!!.responseRecommended(list)
        } else {
            setErrorMessage(errorMessage)
        }
    }

    private fun setErrorMessage(errorMessage: String) {
    }
}
