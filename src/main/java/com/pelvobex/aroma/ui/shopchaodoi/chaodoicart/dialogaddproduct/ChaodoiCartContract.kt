/*
 * Pairs a view interface with a presenter interface: presenter calls take the ChackCart list, plus
 * a coupon code for the coupon check, and the view gets a status and message, a CheckPromotion or
 * a clear flag.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct

import com.pelvobex.aroma.model.servicemodel.CheckPromotion
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.model.ChackCart

class ChaodoiCartContract {
    interface View {
        fun checkCart(status: String, saleable_mes: String)
        fun checkCoupon(model : CheckPromotion)
        fun clear_cart(isClear: Boolean)
    }


    interface Presenter {
        fun cart_encrypt( oder_chaodoi: List<ChackCart>)
        fun cartCheckCoupon(couponCode: String,  oder_chaodoi: List<ChackCart>)
    }
}
