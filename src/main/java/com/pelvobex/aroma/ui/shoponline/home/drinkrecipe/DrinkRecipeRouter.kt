/*
 * Opens a recipe's web page at Constants.DRINK_RECIPE followed by language code and id. With
 * language setting 1 and id 42 the page is DRINK_RECIPE plus "th/42", and with any other setting
 * it is "en/42".
 */
package com.pelvobex.aroma.ui.shoponline.home.drinkrecipe

import android.app.Activity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

class DrinkRecipeRouter(val activity: Activity) : DrinkRecipeContract.Router {
    override fun goToDrinkRecipeDetail(drinkName: String, drinkId: Int) {
        WebViewActivity().startActivity(
            activity,
            drinkName,
            Constants.DRINK_RECIPE+"${language}/${drinkId}",
            true
        )
    }
    private val language: String
        get() = if (SharedPrefUtils(activity).language == 1) "th" else "en"
}
