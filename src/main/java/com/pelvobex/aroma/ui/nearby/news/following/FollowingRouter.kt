/*
 * Opens the screens reachable from the following tab. Three list screens open through plain
 * intents, and the promotion and store details open in a web view whose URL embeds the language,
 * the member id and the store keys.
 */
package com.pelvobex.aroma.ui.nearby.news.following

import android.app.Activity
import android.content.Intent
import com.pelvobex.aroma.ui.nearby.news.newstore.NewStoreCoffeeActivity
import com.pelvobex.aroma.ui.nearby.promotionmore.PromotionMoreActivity
import com.pelvobex.aroma.ui.nearby.storerecommendmore.StoreRecommendedMoreActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

class FollowingRouter (val activity: Activity) :
    FollowingContract.Router {

    /**
     * Read once when the router is built. A stored language of 1 gives "th" and any other value
     * gives "en".
     */
    val lang = if (SharedPrefUtils(activity).language == 1) "th" else "en"
    val memberId = SharedPrefUtils(activity).memberId

    override fun goToPromotionMore() {
        activity.startActivity(Intent(activity,PromotionMoreActivity::class.java))
    }

    override fun goToNewStoreMore() {
        activity.startActivity(Intent(activity, NewStoreCoffeeActivity::class.java))
    }

    override fun goToStoreRecommended() {
        activity.startActivity(Intent(activity, StoreRecommendedMoreActivity::class.java))
    }

    override fun goToPromotionDetail(promotionName:String,promotionId:Int,storeNo:String) {
        // Example: with lang "en", promotion 12 and store "S01", the URL is PROMOTION_DETAIL
        // followed by en/12/memberId/S01.
        WebViewActivity().startActivity(activity,promotionName,Constants.PROMOTION_DETAIL+lang+"/"+promotionId+"/"+memberId+"/"+storeNo,true)
    }

    override fun goToRecommendedDetail(storeName:String,storeId:Int,storeNo:String) {
        // In this URL the member id comes before the store id, the reverse of the promotion path,
        // and the two location constants follow.
        WebViewActivity().startActivity(activity,storeName,Constants.REVIEW+lang+"/"+memberId+"/"+storeId+"/"+storeNo+"/"+Constants.MY_LATITUDE+"/"+Constants.MY_LONGITUDE,true)
    }
}
