/*
 * Opens promotion and store detail pages in WebViewActivity, building slash-separated URLs from
 * constants, the saved language and member id, and the ids passed in.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore

import android.app.Activity

import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

class PromotionMoreRouter(val activity: Activity) : PromotionMoreContract.Router {

    /**
     * Read once at construction: language 1 maps to "th" and any other value to "en", so a later
     * preference change needs a new router.
     */
    val lang: String = if (SharedPrefUtils(activity).language == 1) "th" else "en"
    val memberId = SharedPrefUtils(activity).memberId

    /**
     * With lang "th", promotionId 12 and storeNo "A1", the text appended to PROMOTION_DETAIL is
     * "th/12/<memberId>/A1"; promotionName becomes the page title.
     */
    override fun goToPromotionDetail(promotionName: String, promotionId: Int, storeNo: String) {
        WebViewActivity()
            .startActivity(
                activity,
                promotionName,
                Constants.PROMOTION_DETAIL + lang + "/" + promotionId + "/" + memberId + "/" + storeNo,
                true
            )
    }

    override fun goToStoreDetail(storeName: String, storeId: Int, storeNo: String) {
        WebViewActivity()
            .startActivity(
                activity,
                storeName,
                Constants.REVIEW + lang + "/" + memberId + "/" + storeId + "/" + storeNo + "/" + Constants.MY_LATITUDE + "/" + Constants.MY_LONGITUDE,
                true
            )
    }
}
