/*
 * Starts the screens reached from store search: the province picker, a store's review page and the
 * add-store page. The latter two open in WebViewActivity with URLs built from slash-separated path
 * parts. Language and member ID are read from shared preferences once, when the router is built.
 */
package com.pelvobex.aroma.ui.nearby.map.storesearch

import android.app.Activity
import android.content.Intent

import com.pelvobex.aroma.R
import com.pelvobex.aroma.ui.selectprovince.SelectProvinceActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

class StoreSearchRouter(val activity: Activity) : StoreSearchContract.Router {

    /**
     * "th" when the saved language is 1, otherwise "en".
     */
    val lang : String = if (SharedPrefUtils(activity).language == 1) "th" else "en"
    val memberId = SharedPrefUtils(activity).memberId

    override fun selectProvince() {
        val intent = Intent(activity, SelectProvinceActivity::class.java)
        // The type extra marks the picker as opened from the nearby map.
        intent.putExtra(SelectProvinceActivity.EXTRA_TYPE, SelectProvinceActivity.TYPE_NEAR_BY_MAP)
        activity.startActivity(intent)
    }

    override fun goToStoreDetail(storeName: String, storeId: Int, storeNo: String) {
        // Path order is lang/memberId/storeId/storeNo/latitude/longitude; with lang "en", storeId
        // 12 and storeNo "A7", the URL becomes REVIEW + "en/" + memberId + "/12/A7/" + latitude +
        // "/" + longitude.
        WebViewActivity().startActivity(activity, storeName, Constants.REVIEW +
                lang + "/" + memberId + "/" + storeId + "/" +
                storeNo + "/" + Constants.MY_LATITUDE + "/" + Constants.MY_LONGITUDE, true)
    }

    override fun goToAddStore() {
        // Unlike memberId, memberKey is read from preferences at call time; the path is
        // lang/memberKey/latitude/longitude.
        val url = Constants.ADD_STORE + lang + "/" +
                SharedPrefUtils(activity).memberKey + "/" +
                Constants.MY_LATITUDE + "/" + Constants.MY_LONGITUDE
        val title = activity.getString(R.string.profile_my_store)
        WebViewActivity().startActivity(activity, title, url, false)
    }

}
