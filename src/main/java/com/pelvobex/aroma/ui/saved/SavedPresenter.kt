/*
 * Turns the worker's outcome into list items for the activity. On success, each
 * StorePromotionModel becomes a PromotionMore that holds its promotions as PromotionMoreList
 * entries, kept in response order. On failure, only the error message is passed on.
 */
package com.pelvobex.aroma.ui.saved

import android.content.Context
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.StorePromotionModel
import com.pelvobex.aroma.model.uimodel.PromotionMore
import com.pelvobex.aroma.model.uimodel.PromotionMoreList

class SavedPresenter(val context: Context) : SavedContract.Presenter {
    /**
     * Set by SavedActivity.setupView, and a null here throws once a response arrives.
     */
    var activity: SavedActivity? = null

    override fun setFavorite(isSuccess: Boolean, errorMessage: String, result: MutableList<StorePromotionModel>) {
        if (isSuccess) {
            // For example, stores with three and zero promotions give two PromotionMore items, and
            // the second one holds an empty list.
            var storeList = mutableListOf<BaseItem>()
            for (store in result) {
                var promotionList = mutableListOf<PromotionMoreList>()
                for (promotion in store.promotionlist)
                    promotionList.add(PromotionMoreList(promotion.promotionId,promotion.cover,promotion.title,promotion.endDate, promotion.storeNo))
                storeList.add(PromotionMore(store.storeId, store.storeNo, store.storeName, store.icon,promotionList))
            }
            activity!!.responseFavoriteSuccess(storeList)
        } else {
            activity!!.responseFavoriteFail(errorMessage)
        }
    }

}
