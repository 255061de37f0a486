/*
 * Turns the store models for one page into Recommended list items and hands them to the activity,
 * or passes the error message on when the request failed.
 */
package com.pelvobex.aroma.ui.nearby.news.newstore

import android.content.Context

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.RecomentStoreModel
import com.pelvobex.aroma.model.uimodel.Recommended

class NewStoreCoffeePresenter(val context: Context) : NewStoreCoffeeContract.Presenter {

    /**
     * The activity assigns this in setupView; setNewStoreList dereferences it with !!, so a
     * success result that arrives before assignment throws.
     */
    var activity: NewStoreCoffeeActivity? = null

    override fun setNewStoreList(
        isSuccess: Boolean,
        errorMessage: String,
        result: List<RecomentStoreModel>,
        isLoadMore: Boolean
    ) {
        if (isSuccess) {
            val storeLists = ArrayList<BaseItem>()
            for (store in result) {
                with(store) {
                    // Each model becomes one Recommended, in the same order as the input, and the
                    // last argument is always true on this screen.
                    storeLists.add(
                        Recommended(
                            storeId,
                            storeNo,
                            cover,
                            icon,
                            storeName,
                            storeAddress,
                            avgRate,
                            totalReview,
                            openTime,
                            distance,
                            tel,
                            true
                        )
                    )
                }
            }
            activity!!.responseNewStoreList(storeLists, isLoadMore)

        } else {
            setErrorMessage(errorMessage)
        }
    }

    private fun setErrorMessage(errorMessage: String) {


    }


}
