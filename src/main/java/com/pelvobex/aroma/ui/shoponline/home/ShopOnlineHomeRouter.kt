/*
 * Opens the screens reached from the shop home: activities through intents, in-app lists through
 * the given FragmentNavigation, and web pages through WebViewActivity. Drink recipe pages use an
 * address built from a constant base, the stored language code and the recipe id.
 */
package com.pelvobex.aroma.ui.shoponline.home

import android.app.Activity
import android.content.Intent

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.widget.FragmentNavigation
import com.pelvobex.aroma.ui.nearby.map.MapTabActivity
import com.pelvobex.aroma.ui.shoponline.categories.CategoriesFragment
import com.pelvobex.aroma.ui.shoponline.home.bestseller.BestSellerFragment
import com.pelvobex.aroma.ui.shoponline.home.drinkrecipe.DrinkRecipeFragment
import com.pelvobex.aroma.ui.shoponline.productdetail.ProductDetailActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

import timber.log.Timber

class ShopOnlineHomeRouter(val activity: Activity) : ShopOnlineHomeContract.Router {

    /**
     * A stored language value of 1 maps to th, and every other value maps to en.
     */
    private fun getLanguage(): String {
        return if (SharedPrefUtils(activity).language == 1) "th" else "en"
    }

    override fun goToNearBy() {
        val intent = Intent(activity, MapTabActivity::class.java)
        intent.putExtra(MapTabActivity.KEY_MENU_TYPE, MapTabActivity.EXTRA_STORE_LIST)
        activity.startActivity(intent)
    }

    override fun goToBannerDetail(title: String, url: String) {

    }

    override fun goToBestSellerMore(fragmentNavigation: FragmentNavigation?, result : List<BaseItem>) {
        // With a null navigation nothing opens; the same holds for the other fragment routes.
        fragmentNavigation?.let { it.open(BestSellerFragment.newInstance(result)) }
    }

    override fun goToDrinkRecipeMore(fragmentNavigation: FragmentNavigation?) {
        fragmentNavigation?.let { it.open(DrinkRecipeFragment.newInstance()) }
    }

    override fun goToCategoriesDetail(
        fragmentNavigation: FragmentNavigation?,
        categoriesTitle: String,
        categoriesId: String
    ) {
        fragmentNavigation?.let {
            it.open(
                CategoriesFragment.newInstance(
                    categoriesTitle,
                    categoriesId
                )
            )
        }
    }

    override fun goToDrinkRecipeDetail(drinkName: String, drinkId: Int) {
        // For example, with language 1 and id 42 the address is DRINK_RECIPE followed by th/42.
        // The last argument is true here and false for banner details.
        WebViewActivity().startActivity(activity, drinkName, Constants.DRINK_RECIPE + getLanguage() + "/" + drinkId,true)
    }

    override fun goToProductDetail(productId: String) {
        val intent = Intent(activity, ProductDetailActivity::class.java)
        // The product id is sent as a String extra under EXTRA_PRODUCT_ID.
        intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, productId)
        activity.startActivity(intent)
    }

    override fun showBannerDetail(title: String, detail: String) {
        // The detail string is logged at error level with the title, then opened as the web page
        // address.
        Timber.e("show Near By Promotion  banner detail $detail   title  $title ")
        WebViewActivity().startActivity(activity, title, detail,false)
    }


}
