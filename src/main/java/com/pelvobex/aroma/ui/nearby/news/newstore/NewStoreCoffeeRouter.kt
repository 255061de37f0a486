/*
 * Opens a store's review page in WebViewActivity, with a URL built from the review base, language
 * code, member id, store id, store number and the current coordinates.
 */
package com.pelvobex.aroma.ui.nearby.news.newstore

import android.app.Activity

import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

import timber.log.Timber

class NewStoreCoffeeRouter(val activity: Activity) : NewStoreCoffeeContract.Router {

    /**
     * A stored language of 1 maps to "th"; any other value gives "en".
     */
    val lang: String = if (SharedPrefUtils(activity).language == 1) "th" else "en"
    val memberId = SharedPrefUtils(activity).memberId

    override fun goToStoreDetail(storeName: String, storeId: Int, storeNo: String) {
        WebViewActivity().startActivity(
            activity,
            storeName,
            "${Constants.REVIEW}$lang/$memberId/$storeId/$storeNo/${Constants.MY_LATITUDE}/${Constants.MY_LONGITUDE}",
            isShare = true
        )
        // Built with the same template as the URL passed above, and used only for logging.
        val url =
            "${Constants.REVIEW}$lang/$memberId/$storeId/$storeNo/${Constants.MY_LATITUDE}/${Constants.MY_LONGITUDE}"
        Timber.e("news coffee >> $url ")
    }
}
