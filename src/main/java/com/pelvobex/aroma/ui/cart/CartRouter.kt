/*
 * Sends the user to payment in a web view when a cart is stored, otherwise shows a no-items
 * dialog.
 */
package com.pelvobex.aroma.ui.cart

import android.app.Activity

import com.pelvobex.aroma.R
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

class CartRouter(val activity: Activity) : CartContract.Router {
    private val sharedPrefUtils = SharedPrefUtils(activity)
    // Language 1 is Thai
    val lang = if (SharedPrefUtils(activity).language == 1) "th" else "en"
    override fun checkOutToPayment() {
        // A cartId of zero or less counts as an empty cart.
        if (sharedPrefUtils.cartId > 0) {
            // Example: lang "th" and cartId 12 give PAYMENT + "th/" + memberKey + "/12".
            WebViewActivity().startActivity(activity, activity.getString(R.string.payment), Constants.PAYMENT + lang + "/" + sharedPrefUtils.memberKey + "/" + sharedPrefUtils.cartId, false, true)
        } else {
            MyDialog().Dialog(activity, activity.getString(R.string.cart_no_items))
        }
    }

}
