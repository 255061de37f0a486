/*
 * Passes the interactor's outcome to the activity: success sends the model to
 * responseProductDetail, and failure calls responseProductDetailFail, which only hides the
 * progress.
 */
package com.pelvobex.aroma.ui.shoponline.productdetail

import android.content.Context
import com.pelvobex.aroma.model.servicemodel.ProductViewModel

class ProductDetailPresenter(val context: Context) : ProductDetailContract.Presenter {

    /**
     * Assigned in the activity's setupView, and both branches force-unwrap it.
     */
    var activity: ProductDetailActivity? = null

    override fun setProductDetail(isSuccess: Boolean, result: ProductViewModel) {

        if (isSuccess) {
            setDataProductDetail(result)

        } else {
            activity!!.responseProductDetailFail()
        }

    }

    private fun setDataProductDetail(result: ProductViewModel) {

        activity!!.responseProductDetail(result)
    }

}
