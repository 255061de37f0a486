/*
 * Opens the product detail screen for one product, passing its id as an intent extra under the key
 * ProductDetailActivity defines.
 */
package com.pelvobex.aroma.ui.shoponline.searchproduct

import android.app.Activity
import android.content.Intent

import com.pelvobex.aroma.ui.shoponline.productdetail.ProductDetailActivity

class SearchProductRouter(val activity: Activity) : SearchProductContract.Router {
    override fun goToProductDetail(productId: String) {
        activity.startActivity(Intent(activity, ProductDetailActivity::class.java)
                .putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, productId))
    }
}
