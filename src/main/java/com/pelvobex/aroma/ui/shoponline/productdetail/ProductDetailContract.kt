/*
 * Declares the three roles behind the detail screen: the interactor starts a fetch by product id,
 * the presenter receives its outcome, and the router opens another detail screen.
 */
package com.pelvobex.aroma.ui.shoponline.productdetail

import com.pelvobex.aroma.model.servicemodel.ProductViewModel

class ProductDetailContract {
    interface Presenter {
        fun setProductDetail(isSuccess: Boolean, result: ProductViewModel)

    }

    interface Interactor {
        fun getProductDetail(productId: String)

    }

    interface Router {

        fun goToProductDetail(productId: String)

    }
}
