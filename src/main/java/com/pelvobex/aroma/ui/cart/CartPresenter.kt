/*
 * Turns a cart from the service into the UI Cart and forwards each interactor outcome to the
 * activity. The activity must be assigned first, since every method uses it with !!.
 */
package com.pelvobex.aroma.ui.cart

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.CartModel
import com.pelvobex.aroma.model.uimodel.shoponline.Cart
import com.pelvobex.aroma.model.uimodel.shoponline.CartItem
import com.pelvobex.aroma.model.uimodel.shoponline.CouponResponse

class CartPresenter(val context: Context) : CartContract.Presenter {
    var activity: CartActivity? = null

    override fun setLoadCart(result: CartModel, couponCode: String?) {
        activity!!.responseCardModelSuccess(setCartToCartModel(result, couponCode))
    }

    override fun setToFail() {
        activity!!.responseFail()
    }

    private fun setCartToCartModel(result: CartModel, couponCode: String?): Cart {
        val cartItems: MutableList<CartItem> = mutableListOf()
        // A null coupon code becomes an empty string, so the Cart always gets a non-null code.
        val coupon = if (couponCode != null) couponCode else ""
        // A null item list gives a Cart with no items, but a null in any item field or cart field
        // throws.
        result.item?.apply {
            for (item in this) {
                cartItems.add(CartItem(item.itemid!!, item.productid!!, item.productName!!, item.qty!!, 0, item.price!!, item.image!!, ""))
            }
        }
        return Cart(result.cartid!!, result.totalqty!!, result.subtotal!!, result.shiprate!!, coupon, cartItems)
    }

    override fun setResponseSetCouponSuccess(result: CouponResponse) {
        activity!!.responseSetCouponSuccess(result)
    }

    override fun setResponseSetCouponFail(errorMessage: String) {
        activity!!.responseSetCouponFail(errorMessage)
    }

    override fun setResponseDeleteSuccess() {
        activity!!.responseDeleteSuccess()
    }
}
