/*
 * Handles navigation out of the nearby-more screen: a store row opens a web view on that store's
 * review page, and the search icon opens the map tab screen showing the store list.
 */
package com.pelvobex.aroma.ui.nearby.nearbymore

import android.app.Activity
import android.content.Intent
import com.pelvobex.aroma.ui.nearby.map.MapTabActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

class NearMoreRouter(val activity: Activity) : NearMoreContract.Router {
    /**
     * A language preference of 1 maps to th and any other value to en. It is read once, when the
     * router is built.
     */
    val lang = if (SharedPrefUtils(activity).language == 1) "th" else "en"
    val memberId: Int = SharedPrefUtils(activity).memberId
    override fun goToStoreDetail(storeName: String, storeId: Int, storeNo: String) {
        val webViewActivity = WebViewActivity()
        // The address is REVIEW followed by lang/memberId/storeId/storeNo/latitude/longitude. For
        // example, member 5 opening store 12 with number S01 in English gives en/5/12/S01/
        // followed by the two fixed coordinates.
        webViewActivity.startActivity(
                activity,
                storeName,
                Constants.REVIEW + lang + "/" + memberId + "/" + storeId + "/"+ storeNo +"/"  + Constants.MY_LATITUDE + "/" + Constants.MY_LONGITUDE,
                true, false
        )
    }

    override fun goToStore() {
        val intent = Intent(activity, MapTabActivity::class.java)
        intent.putExtra(MapTabActivity.KEY_MENU_TYPE, MapTabActivity.EXTRA_STORE_LIST)
        activity.startActivity(intent)
    }
}
