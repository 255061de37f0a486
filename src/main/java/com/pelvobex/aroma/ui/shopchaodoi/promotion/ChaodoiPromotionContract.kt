/*
 * Pairs a presenter that requests promotions with a view that gets the resulting list through
 * promotion.
 */
package com.pelvobex.aroma.ui.shopchaodoi.promotion

import com.pelvobex.aroma.ui.shopchaodoi.promotion.model.PromotionChaodoiModel

class ChaodoiPromotionContract{
    interface Presenter {
        fun getPromotionChaodoi()
    }

    interface  View{
        fun promotion(chaodoiprpomotion: List<PromotionChaodoiModel>)
    }
}
