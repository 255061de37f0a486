/*
 * Runs the cart's network actions through the worker and reports to the presenter. Each call that
 * returns a cart stores it and then fetches the coupon, so the view only gets a cart after the
 * coupon result is merged in. A failure at any step goes to setToFail. Setting a coupon reports
 * straight back, while removing one reloads the whole cart. The presenter must be assigned before
 * any reply arrives, since every callback uses it with !!.
 */
package com.pelvobex.aroma.ui.cart

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.CartModel
import com.pelvobex.aroma.model.servicemodel.CouponResponseModel
import com.pelvobex.aroma.model.uimodel.shoponline.CouponResponse
import com.pelvobex.aroma.service.RetrofitService

class CartInteractor(val context: Context, val activity: CartActivity, apiAroma: RetrofitService) : CartContract.Interactor {
    var presenter: CartPresenter? = null
    private var worker = CartWorker(context, apiAroma)
    /**
     * Latest cart from the worker; setToCartModel reads it and sends nothing to the presenter
     * while it is null.
     */
    private var cartModel: CartModel? = null

    override fun getLoadCart() {
        worker.createLoadCart { success, model ->
            if (success) {
                cartModel = model
                // The cart is not passed on here; getCoupon finishes the chain and hands it to the
                // presenter.
                getCoupon()
            } else {
                presenter!!.setToFail()
            }
        }
    }

    override fun getUpdate(itemId: String, qty: Int) {
        worker.createUpdate(itemId, qty) { success, model ->
            if (success) {
                cartModel = model
                getCoupon()
            } else {
                presenter!!.setToFail()
            }
        }
    }

    override fun getSetCoupon(couponCode: String) {
        worker.createSetCoupon(couponCode) { success, errorMessage, couponResponseModel ->
            if (success) {
                presenter!!.setResponseSetCouponSuccess(couponResponseModel!!)
            } else {
                presenter!!.setResponseSetCouponFail(errorMessage)
            }
        }
    }

    override fun getUnsetCoupon() {
        worker.createUnsetCoupon { success ->
            if (success) {
                // Unsetting returns no cart, so the full load-then-coupon chain runs again to
                // refresh the view.
                getLoadCart()
            } else {
                presenter!!.setToFail()
            }
        }
    }

    override fun getDeleteItem(itemId: String) {
        worker.createDelete(itemId) { success, model ->
            if (success) {
                cartModel = model
                getCoupon()
                // Reported as soon as the delete succeeds, without waiting for the coupon request
                // started just above.
                presenter!!.setResponseDeleteSuccess()
            } else {
                presenter!!.setToFail()
            }
        }
    }

    override fun getDeleteListItem(itemId: String) {
        worker.createDelete(itemId) { success, model ->
            if (success) {
                cartModel = model
                getCoupon()
                presenter!!.setResponseDeleteSuccess()
            } else {
                presenter!!.setToFail()
            }
        }
    }

    private fun getCoupon() {
        worker.createGetCoupon { success, model ->
            if (success) {
                setToCartModel(model)
            } else {
                presenter!!.setToFail()
            }
        }
    }

    // A coupon in effect replaces the cart id and subtotal with the coupon's values
    private fun setToCartModel(model: CouponResponseModel) {
        this.cartModel?.apply {
            this.run {
                // Example: with couponcode null, cartid and subtotal stay as loaded; with a code,
                // subtotal takes the coupon's grandtotal.
                if (model.couponcode != null) {
                    cartid = model.cartid
                    subtotal = model.grandtotal
                }
                // Runs whether or not a coupon applies, passing a null code when none does.
                presenter!!.setLoadCart(this, model.couponcode)
            }
        }
    }
}
