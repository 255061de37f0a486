/*
 * Logs the title and detail, then opens WebViewActivity with them to show one promotion.
 */
package com.pelvobex.aroma.ui.shoponline.promotion

import android.app.Activity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import timber.log.Timber

class ShopOnlinePromotionRouter(val activity: Activity) : ShopOnlinePromotionContract.Router {
    override fun goToDetailPromotion(title: String, detail: String) {
        // This logs at error level through Timber, even for a normal tap.
        Timber.e("detail $detail || Title $title ")
        WebViewActivity().startActivity(activity, title, detail, false)
    }
}
