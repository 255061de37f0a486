package com.pelvobex.aroma.dialog.addcard

import android.content.Context

import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.SharedPrefUtils

class AddCartInteractor(val context: Context, apiServiceAroma: RetrofitService) : AddCartContract.Interactor {
    private var worker: AddCartWorker = AddCartWorker(context, apiServiceAroma)
    var presenter: AddCartPresenter? = null

    override fun getCreateCate(productId:String,productIdChild:String,qty:Int,option:String) {
        // The product is added only on success; if creation fails or errors, no product is added
        // and the presenter is told of the failure.
        worker.createCart { isSuccess, cartId ->
            if (isSuccess) {//ถ้าสร้างตะกร้าสำเร็จ
                rememberCartId(cartId)
                // The cart id must be stored before this call, because the worker reads it back
                // from shared preferences when it sends the add request.
                getAddProduct(productId,productIdChild,qty,option)
            } else {
                presenter!!.setCartError()
            }
        }
    }

    private fun rememberCartId(cartId:String){
        // Throws NumberFormatException if the returned id is not a plain integer.
        SharedPrefUtils(context).cartId = Integer.parseInt(cartId)
    }

    override fun getAddProduct(productId:String,productIdChild:String,qty:Int,option:String) {
        worker.createAddProduct(productId,productIdChild,qty,option) { isSuccess, cart ->
            if (isSuccess) {//ถ้าเพิ่มสินค้าลงตะกร้าสำเร็จ
                // The presenter must be assigned before the request completes, or this throws.
                presenter!!.setCart(cart)
            } else {//ถ้าเพิ่มสินค้าลงตะกร้าไม่สำเร็จ
                presenter!!.setCartError()
            }
        }
    }
}
