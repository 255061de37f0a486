/*
 * Turns the service's promotion models into list items for the fragment, or passes the error
 * message on failure.
 */
package com.pelvobex.aroma.ui.shoponline.promotion

import android.content.Context
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.ShopOnlinePromotionModel
import com.pelvobex.aroma.model.uimodel.shoponline.ShopOnLonePromotion

class ShopOnlinePromotionPresenter (val context: Context): ShopOnlinePromotionContract.Presenter {

    var fragment : ShopOnlinePromotionFragment? = null

    /**
     * Each model maps to one ShopOnLonePromotion built from its id, cover, title and detail, in
     * the same order, so three models give three items. The fragment must be set before this is
     * called.
     */
    override fun setPromotion(isSuccess: Boolean, errorMessage: String, result: List<ShopOnlinePromotionModel>) {
        if (isSuccess) {
            var listShopLine = mutableListOf<BaseItem>()
            result.forEach {
                val shoponline = ShopOnLonePromotion(it.promotionId, it.cover, it.title, it.detail)
                listShopLine.add(shoponline)
            }
            fragment!!.responsePromotion(listShopLine)
        } else {
            fragment!!.responsePromotionFail(errorMessage)
        }
    }
}
