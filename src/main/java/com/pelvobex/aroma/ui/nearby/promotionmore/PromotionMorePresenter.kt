/*
 * Turns the store promotion models from the service into UI items and passes them to the activity.
 * setPromotion builds one PromotionMore per store, each holding that store's promotions as
 * PromotionMoreList entries, and forwards the list with isLoadMore so the activity can tell a
 * first page from a later one.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore

import android.content.Context

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.StorePromotionModel
import com.pelvobex.aroma.model.uimodel.PromotionMore
import com.pelvobex.aroma.model.uimodel.PromotionMoreList

class PromotionMorePresenter(val context: Context) : PromotionMoreContract.Presenter {

    /**
     * Must be assigned before setPromotion runs, because both branches dereference it with !! and
     * a null here throws.
     */
    var activity: PromotionMoreActivity? = null

    override fun setPromotion(
        isSuccess: Boolean,
        errorMessage: String,
        result: List<StorePromotionModel>,
        isLoadMore: Boolean
    ) {
        // On failure the activity is told whether the first page or a later one failed;
        // errorMessage is ignored.
        if (isSuccess) {
            // One PromotionMore per store, in the order the service returned them; an empty result
            // gives an empty list that is still sent as a success.
            val promotionMore = mutableListOf<BaseItem>()
            result.forEach { storePromotionModel ->
                val promotionMoreList = mutableListOf<PromotionMoreList>()
                // Each promotion is copied field by field, so a store with two promotions yields a
                // PromotionMore holding a two-entry PromotionMoreList.
                storePromotionModel.promotionlist.forEach { storePromotions ->
                    promotionMoreList.add(
                        PromotionMoreList(
                            storePromotions.promotionId,
                            storePromotions.cover,
                            storePromotions.title,
                            storePromotions.endDate,
                            storePromotions.storeNo
                        )
                    )
                }
                promotionMore.add(
                    PromotionMore(
                        storePromotionModel.storeId,
                        storePromotionModel.storeNo,
                        storePromotionModel.storeName,
                        storePromotionModel.icon,
                        promotionMoreList
                    )
                )
            }
            activity!!.responsePromotion(promotionMore, isLoadMore)
        } else {
            activity!!.responsePromotionFail(isLoadMore)
        }
    }
}
