/*
 * Declares the promotion screen's three roles: an interactor that loads a page of promotions, a
 * presenter that receives the result, and a router that opens one promotion's detail.
 */
package com.pelvobex.aroma.ui.shoponline.promotion

import com.pelvobex.aroma.model.servicemodel.ShopOnlinePromotionModel

class ShopOnlinePromotionContract {

    interface Interactor {
        fun getPromotion(page: Int)
    }

    interface Presenter {

        fun setPromotion(isSuccess: Boolean, errorMessage: String,
                         result: List<ShopOnlinePromotionModel>)
    }

    interface Router {
        fun goToDetailPromotion(title: String, detail: String)
    }
}
