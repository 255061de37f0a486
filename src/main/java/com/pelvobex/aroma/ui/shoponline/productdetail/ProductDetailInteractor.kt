/*
 * Connects the activity to the worker. getProductDetail asks the worker for the product and passes
 * the success flag and result unchanged to the presenter.
 */
package com.pelvobex.aroma.ui.shoponline.productdetail

import android.content.Context
import com.pelvobex.aroma.service.RetrofitService

class ProductDetailInteractor(val context: Context, apiServiceAroma: RetrofitService) :
    ProductDetailContract.Interactor {


    /**
     * Must be set before the worker's callback fires, because the forced unwrap throws while it is
     * null.
     */
    var presenter: ProductDetailPresenter? = null
    private var worker = ProductDetailWorker(context, apiServiceAroma)

    override fun getProductDetail(productId: String) {

        worker.createProductDetail(productId = productId) { isSuccess, result ->

            presenter!!.setProductDetail(isSuccess, result)
        }

    }

    /**
     * Called from the activity's onDestroy so the worker can clean up.
     */
    fun clear() {
        worker.clear()
    }


}
