/*
 * Declares the three roles of the promotion list screen. The interactor fetches a page with a
 * load-more flag, the presenter receives the store promotion result, and the router opens
 * promotion or store detail.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore

import com.pelvobex.aroma.model.servicemodel.StorePromotionModel

class PromotionMoreContract {

    interface Interactor {
        fun getPromotion(page:Int, isLoadMore:Boolean)
    }

    interface Presenter {
        /**
         * isLoadMore is passed through unchanged, so the receiver can tell whether to replace or
         * append rows.
         */
        fun setPromotion(isSuccess:Boolean, errorMessage:String, result: List<StorePromotionModel>, isLoadMore:Boolean)
    }

    interface Router {
        fun goToPromotionDetail(promotionName:String, promotionId:Int, storeNo:String)
        fun goToStoreDetail(storeName:String, storeId:Int, storeNo:String)
    }

}
