/*
 * Turns navigation requests from the near-by promotion screen into activity launches. List and map
 * screens are started with an Intent. Detail pages open WebViewActivity with a URL built from a
 * Constants prefix, the stored language code, the stored member id and the item identifiers.
 * Language and member id are read from SharedPrefUtils on every call, so a changed preference
 * shows up in the next URL.
 */
package com.pelvobex.aroma.ui.nearby.promotion

import android.app.Activity
import android.content.Intent

import com.pelvobex.aroma.model.uimodel.NearBy
import com.pelvobex.aroma.ui.nearby.map.MapTabActivity
import com.pelvobex.aroma.ui.nearby.nearbymore.NearMoreActivity
import com.pelvobex.aroma.ui.nearby.promotionmore.PromotionMoreActivity
import com.pelvobex.aroma.ui.nearby.storerecommendmore.StoreRecommendedMoreActivity
import com.pelvobex.aroma.ui.nearby.storereviewmore.StoreReviewMoreActivity
import com.pelvobex.aroma.ui.selectprovince.SelectProvinceActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

import timber.log.Timber

class NearByPromotionRouter (val activity: Activity) : NearByPromotionContract.Router {

    /**
     * Maps the stored language setting to a URL segment: 1 gives "th", and any other value gives
     * "en".
     */
    private fun getLanguage():String{
        val language = SharedPrefUtils(activity).language
        var lang = "en"
        if (language==1)
            lang = "th"
        else
            lang = "en"
        return lang
    }
    private fun getMemberId():Int{
        return SharedPrefUtils(activity).memberId
    }
    override fun goToSelectProvince() {
        val intent = Intent(activity,SelectProvinceActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * The store list and the map both open MapTabActivity; they differ only in the KEY_MENU_TYPE
     * extra.
     */
    override fun goToStore() {
        val intent = Intent(activity, MapTabActivity::class.java)
        intent.putExtra(MapTabActivity.KEY_MENU_TYPE, MapTabActivity.EXTRA_STORE_LIST)
        activity.startActivity(intent)
    }

    override fun goToMap(nearByList: List<NearBy>?) {
        val intent = Intent(activity, MapTabActivity::class.java)
        intent.putExtra(MapTabActivity.KEY_MENU_TYPE, MapTabActivity.EXTRA_MAP)
        activity.startActivity(intent)
    }

    override fun goToMoreNearBy() {

        val intent = Intent(activity, NearMoreActivity::class.java)
        activity.startActivity(intent)
    }

    override fun goToMorePromotion() {
        val intent = Intent(activity, PromotionMoreActivity::class.java)
        activity.startActivity(intent)
    }

    override fun goToMoreRecommended() {
        val intent = Intent(activity, StoreRecommendedMoreActivity::class.java)
        activity.startActivity(intent)
    }

    override fun goToMoreReview() {
        val intent = Intent(activity, StoreReviewMoreActivity::class.java)
        activity.startActivity(intent)
    }

    override fun showPromotionDetail(promotionId: Int,storeNo: String,title:String) {
        // The path order is language/promotionId/memberId/storeNo. With language 1, id 42, member
        // 7 and storeNo "S1", the URL is PROMOTION_DETAIL + "th/42/7/S1".
        WebViewActivity().startActivity(activity,title,Constants.PROMOTION_DETAIL+getLanguage()+"/"+promotionId+"/"+getMemberId()+"/"+storeNo,true)
    }

    override fun showRecommendedDetail(storeId: Int,storeNo: String,storeName:String) {
        // Uses the REVIEW prefix with language/memberId/storeId/storeNo, followed by the latitude
        // and longitude held in Constants. Here the member id comes before the item id, unlike in
        // the promotion URL.
        WebViewActivity().startActivity(activity,storeName,Constants.REVIEW+getLanguage()+"/"+getMemberId()+"/"+storeId+"/"+storeNo+"/"+Constants.MY_LATITUDE+"/"+Constants.MY_LONGITUDE,true)
    }

    override fun showReviewDetail(reviewId: Int,storeNo:String,storeName:String) {
        // Same URL shape as the recommended detail, with the review id in the store id position.
        WebViewActivity().startActivity(activity,storeName,Constants.REVIEW+getLanguage()+"/"+getMemberId()+"/"+reviewId+"/"+storeNo+"/"+Constants.MY_LATITUDE+"/"+Constants.MY_LONGITUDE,true)
    }

    override fun showBannerDetail(title: String, detail: String) {
        Timber.e( "show Near By Promotion  banner detail $detail   title  $title " )
        // The detail string is used as the URL unchanged. The last argument is false here, while
        // the assembled detail URLs pass true.
        WebViewActivity().startActivity(activity,title,detail,false)
    }

}
