/*
 * Opens the product detail screen from the given activity and passes the product id as an intent
 * extra under the detail screen's own key.
 */
package com.pelvobex.aroma.ui.shoponline.home.bestseller

import android.app.Activity
import android.content.Intent

import com.pelvobex.aroma.ui.shoponline.productdetail.ProductDetailActivity

class BestSellerRouter(val activity: Activity): BestSellerCotract.Router {

    override fun goToProductDetail(productId: String) {
        val intent = Intent(activity, ProductDetailActivity::class.java).apply {
            putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, productId)
        }
        activity.startActivity(intent)
    }
}
