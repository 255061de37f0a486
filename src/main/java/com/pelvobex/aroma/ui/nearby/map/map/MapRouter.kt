/*
 * Opens a store's review page in WebViewActivity. The URL is built from the language and member id
 * saved in shared preferences, plus the store's id and number and Constants.MY_LATITUDE and
 * Constants.MY_LONGITUDE.
 */
package com.pelvobex.aroma.ui.nearby.map.map

import android.app.Activity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

class MapRouter: MapContract.Router {

    override fun goToStoreDetail(storeName: String, storeId: Int, storeNo: String) {
        // Review page URL: lang/member/store/storeNo/lat/lng
        WebViewActivity().startActivity(activity, storeName,
            Constants.REVIEW + lang + "/" + memberId + "/" + storeId + "/" + storeNo + "/" + Constants.MY_LATITUDE + "/" + Constants.MY_LONGITUDE,
            true)
    }


    val lang : String
    val memberId : Int
    val activity: Activity

    /**
     * lang and memberId are read once here, so preference changes made after construction do not
     * reach later URLs.
     */
    constructor(activity: Activity) {
        this.activity = activity
        // A stored language of 1 gives "th" and any other value gives "en".
        this.lang = if (SharedPrefUtils(activity).language == 1) "th" else "en"
        this.memberId = SharedPrefUtils(activity).memberId
    }

}
