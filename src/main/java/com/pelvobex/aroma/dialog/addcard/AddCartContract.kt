/*
 * Groups the add-to-cart interfaces: the Interactor sends product, child, quantity and option
 * requests, and the Presenter receives either a CartModel result or an error.
 */
package com.pelvobex.aroma.dialog.addcard

import com.pelvobex.aroma.model.servicemodel.CartModel

class AddCartContract {
    interface Interactor {
        fun getAddProduct(productId: String, productIdChild: String, qty: Int, option: String)
        fun getCreateCate(productId: String, productIdChild: String, qty: Int, option: String)
    }

    interface Router {

    }

    interface Presenter {
        fun setCart(result: CartModel)
        fun setCartError()
    }
}
