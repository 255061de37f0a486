/*
 * Forwards cart results from the interactor to the dialog: a successful add passes the returned
 * cart, and any failure calls the dialog's fail handler.
 */
package com.pelvobex.aroma.dialog.addcard

import android.content.Context

import com.pelvobex.aroma.model.servicemodel.CartModel

class AddCartPresenter(val context: Context): AddCartContract.Presenter{
    var fragment:AddCartDialog? = null

    override fun setCart(result: CartModel) {
        fragment!!.responseAddProductSuccess(result)
    }

    override fun setCartError() {
        fragment!!.responseAddProductFail()
    }

}
