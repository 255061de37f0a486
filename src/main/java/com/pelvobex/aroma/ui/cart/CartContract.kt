/*
 * Declares the cart screen's roles: the interactor sends load, coupon, update and delete requests,
 * the presenter receives their results, and the router moves on to payment.
 */
package com.pelvobex.aroma.ui.cart

import com.pelvobex.aroma.model.servicemodel.CartModel
import com.pelvobex.aroma.model.uimodel.shoponline.CouponResponse

class CartContract {
    interface Presenter {
        fun setLoadCart(result: CartModel, couponCode: String?)
        fun setToFail()
        fun setResponseSetCouponFail(errorMessage: String)
        fun setResponseSetCouponSuccess(result: CouponResponse)
        fun setResponseDeleteSuccess()
    }

    interface Interactor {
        fun getLoadCart()
        fun getSetCoupon(couponCode: String)
        fun getUnsetCoupon()
        fun getUpdate(itemId: String, qty:Int)
        /**
         * CartActivity passes either one row's id or several ids joined by commas through this
         * single itemId string.
         */
        fun getDeleteItem(itemId: String)
        fun getDeleteListItem(itemId: String)
    }

    interface Router {
        fun checkOutToPayment()
    }
}
