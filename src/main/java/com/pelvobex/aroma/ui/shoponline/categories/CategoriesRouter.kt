/*
 * Handles the categories screen's navigation. Product detail starts as a new activity carrying the
 * product id as an extra. Search opens as a fragment through the supplied FragmentNavigation, and
 * a null navigation makes it do nothing.
 */
package com.pelvobex.aroma.ui.shoponline.categories

import android.app.Activity
import android.content.Intent
import com.pelvobex.aroma.custom.widget.FragmentNavigation
import com.pelvobex.aroma.ui.shoponline.productdetail.ProductDetailActivity
import com.pelvobex.aroma.ui.shoponline.searchproduct.SearchProductFragment

class CategoriesRouter(val activity: Activity): CategoriesContract.Router {
    override fun goToProductDetail(productId: String) {
        val intent = Intent(activity, ProductDetailActivity::class.java)
        intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, productId)
        activity.startActivity(intent)
    }

    override fun getToSearch(
        fragmentNavigation: FragmentNavigation?,
        keySearch: String,
        category_id: String,
        isHome: Boolean
    ) {
        fragmentNavigation?.open(SearchProductFragment.newInstance(keySearch, category_id, isHome))
    }
}
