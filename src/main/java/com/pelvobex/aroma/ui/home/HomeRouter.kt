/*
 * Turns home screen taps into Activity launches. Most routes open ShopOnlineActivity with an Int
 * under Constants.extraType. Before launching, several routes set or clear the static
 * Constants.keySearch, so that shared field is written before the screen starts. The Chaodoi and
 * register routes read ids from SharedPrefUtils to choose between a login screen and the shop
 * screen.
 */
package com.pelvobex.aroma.ui.home

import android.app.Activity
import android.content.Intent

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.CategoryFirebaseModel
import com.pelvobex.aroma.model.uimodel.CategoryMainFirebaseModel
import com.pelvobex.aroma.model.uimodel.KeySearchModel
import com.pelvobex.aroma.model.uimodel.RecommendFirebaseModel
import com.pelvobex.aroma.ui.login.LoginActivity
import com.pelvobex.aroma.ui.nearby.NearByActivity
import com.pelvobex.aroma.ui.shopchaodoi.ShopChaodoiActivity
import com.pelvobex.aroma.ui.shopchaodoi.login.model.ChaodoiLoginActivity
import com.pelvobex.aroma.ui.shoponline.ShopOnlineActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

class HomeRouter(val activity: Activity) : HomeContract.Router {

    override fun goToSearch() {
        val intent = Intent(activity, ShopOnlineActivity::class.java)
        intent.putExtra(Constants.extraType, 1)
        activity.startActivity(intent)
    }

    override fun gotoChaoDoi() {
        // A positive chaoidoi_Id opens the shop. Zero or a negative id opens ChaodoiLoginActivity
        // instead.
        if(SharedPrefUtils(activity).chaoidoi_Id > 0)
            activity.startActivity(Intent(activity, ShopChaodoiActivity::class.java))
        else
            activity.startActivity(Intent(activity, ChaodoiLoginActivity::class.java))
    }

    override fun gotoRegister()
    {
        // Cleared first in both branches, so a category picked earlier does not stay in the shared
        // field. A memberId of zero or below sends the user to LoginActivity.
        Constants.keySearch = null
        if(SharedPrefUtils(activity).memberId <= 0)
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        else {
            val intent = Intent(activity, ShopOnlineActivity::class.java)
            intent.putExtra(Constants.extraType, 0)
            activity.startActivity(intent)
        }
    }

    override fun gotoCategoryMenu(model: CategoryFirebaseModel) {
        // Null name or product_category_name becomes "", so KeySearchModel always gets non-null
        // strings.
        Constants.keySearch = KeySearchModel(model.name?:"",model.product_category_name?:"",model.category_id.toString())
        val intent = Intent(activity, ShopOnlineActivity::class.java)
        intent.putExtra(Constants.extraType, 1)
        activity.startActivity(intent)
    }

    override fun goToBannerDetail(title: String, url: String?) {
        url?.let {
            // Opens the page only if the URL starts with "http". A null URL or any other scheme
            // does nothing, and title is not used.
            if(url.startsWith("http") || url.startsWith("https"))
                WebViewActivity().startActivity(activity,"coffee2u", it,false)
        }
    }

    override fun gotoMainMenu(model: CategoryMainFirebaseModel) {
        // A menu_no other than 1, 2 or 3 matches no branch and launches nothing.
        when {
            model.menu_no == 1 -> activity.startActivity(Intent(activity, NearByActivity::class.java))
            model.menu_no == 2 -> {
                // Only "native" sets keySearch and uses type 1. Any other value uses type 2 and
                // leaves keySearch as it was, so a value set by an earlier route stays in place.
                if(model.product_category_name == "native") {
                    Constants.keySearch = KeySearchModel(model.name?:"", model.product_category_name?:"",model.category_id.toString())
                    val intent = Intent(activity, ShopOnlineActivity::class.java)
                    intent.putExtra(Constants.extraType, 1)
                    activity.startActivity(intent)
                }
                else {
                    val intent = Intent(activity, ShopOnlineActivity::class.java)
                    intent.putExtra(Constants.extraType, 2)
                    activity.startActivity(intent)
                }
            }
            model.menu_no == 3 -> {
                // Cleared so type 1 opens without a category filter.
                Constants.keySearch = null
                val intent = Intent(activity, ShopOnlineActivity::class.java)
                intent.putExtra(Constants.extraType, 1)
                activity.startActivity(intent)
            }
        }
    }

    override fun gotoRecommendMenu(model: RecommendFirebaseModel) {
        Constants.keySearch = KeySearchModel(model.name?:"",model.product_category_name?:"",model.category_id.toString())
        val intent = Intent(activity, ShopOnlineActivity::class.java)
        intent.putExtra(Constants.extraType, 1)
        activity.startActivity(intent)
    }

    override fun gotoRecommendMore(model: List<BaseItem>) {
        activity.startActivity(Intent(activity, HomeRecommendActivity::class.java))
    }
}
