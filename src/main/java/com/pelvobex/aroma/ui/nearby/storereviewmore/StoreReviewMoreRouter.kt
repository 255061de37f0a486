/*
 * Builds a review web address from a language code, member id, review id, store number and the
 * stored coordinates, then opens it in a web view with sharing enabled.
 */
package com.pelvobex.aroma.ui.nearby.storereviewmore

import android.app.Activity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

class StoreReviewMoreRouter(val activity: Activity) : StoreReviewMoreContract.Router {

    /**
     * A stored language of 1 gives "th"; any other value gives "en". Both this and memberId are
     * read once, when the router is constructed.
     */
    val lang: String = if (SharedPrefUtils(activity).language == 1) "th" else "en"

    val memberId = SharedPrefUtils(activity).memberId
    override fun goToReview(reviewName: String, reviewId: Int, storeNo: String) {
        WebViewActivity().startActivity(
            activity = activity,
            title = reviewName,
            url = "${Constants.REVIEW}$lang/$memberId/$reviewId/$storeNo/${Constants.MY_LATITUDE}/${Constants.MY_LONGITUDE}",
            isShare = true
        )
    }
}
/**
 * Router only use navigation and changing screen;
 */
