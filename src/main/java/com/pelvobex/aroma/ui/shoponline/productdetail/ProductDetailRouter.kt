/*
 * Opens a fresh product-detail screen for the given id, stored under EXTRA_PRODUCT_ID, which the
 * new activity's getProductId requires.
 */
package com.pelvobex.aroma.ui.shoponline.productdetail

import android.app.Activity
import android.content.Intent

class ProductDetailRouter(val activity: Activity) : ProductDetailContract.Router {

    override fun goToProductDetail(productId: String) {
        val intent = Intent(activity, ProductDetailActivity::class.java)
        intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, productId)
        activity.startActivity(intent)
    }

}
