/*
 * Sends the user either to the map tab in its store-list mode or to a web page for a store. The
 * page path is built from the language, the member id, the store's id and number, and the stored
 * coordinates.
 */
package com.pelvobex.aroma.ui.nearby.storerecommendmore

import android.app.Activity
import android.content.Intent
import com.pelvobex.aroma.ui.nearby.map.MapTabActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

class StoreRecommendedMoreRouter(val activity: Activity) : StoreRecommendedMoreContract.Route {

    override fun goToStore() {
        val intent = Intent(activity, MapTabActivity::class.java)
        intent.putExtra(MapTabActivity.KEY_MENU_TYPE, MapTabActivity.EXTRA_STORE_LIST)
        activity.startActivity(intent)
    }

    override fun goToDetail(storeName: String, storeId: Int, storeNo: String) {
        // For example, language "en", member 12, store 5 and number "A1" give Constants.REVIEW
        // followed by en/12/5/A1/, then the latitude and longitude.
        WebViewActivity().startActivity(activity, storeName, Constants.REVIEW + lang + "/" + memberId + "/" + storeId + "/" + storeNo + "/" + Constants.MY_LATITUDE + "/" + Constants.MY_LONGITUDE, true)
    }
    /**
     * This is read once when the router is built. A language value of 1 gives "th", and any other
     * value gives "en".
     */
    val lang: String = if (SharedPrefUtils(activity).language == 1)  {
        "th"} else { "en" }

    val memberId:Int = SharedPrefUtils(activity).memberId
}
