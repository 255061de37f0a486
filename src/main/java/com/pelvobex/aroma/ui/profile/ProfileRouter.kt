/*
 * Turns each profile menu action into a screen change. Native screens open by explicit intent.
 * Most account pages open in the in-app web view, with a localized title and a URL built from a
 * constant, the current language code and a member identifier read from shared preferences.
 * Feedback goes to an email app through a chooser, and the about link opens in an external viewer.
 * Every route starts from the activity passed in, so calls belong on the UI side while that
 * activity is alive.
 */
package com.pelvobex.aroma.ui.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.pelvobex.aroma.R
import com.pelvobex.aroma.ui.editprofile.EditProfileActivity
import com.pelvobex.aroma.ui.lastactivity.LastActivityActivity
import com.pelvobex.aroma.ui.login.LoginActivity
import com.pelvobex.aroma.ui.saved.SavedActivity
import com.pelvobex.aroma.ui.setting.SettingActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils

class ProfileRouter(val activity: Activity) : ProfileContract.Router {

    /**
     * Language and member id are read when a row is tapped, so URLs follow a sign-in made while
     * this router is alive. A stored language of 1 gives "th"; any other value gives "en".
     */
    val lang: String get() = if (SharedPrefUtils(activity).language == 1) "th" else "en"
    /**
     * The coupon and inbox URLs use the member id, while the order, transfer and store URLs use
     * the member key instead.
     */
    val member get() = SharedPrefUtils(activity).memberId

    override fun goToLogin() {
        val intent = Intent(activity, LoginActivity::class.java)
        activity.startActivity(intent)
    }

    override fun goToSetting() {
        val intent = Intent(activity, SettingActivity::class.java)
        activity.startActivity(intent)
    }

    override fun goToEditProfile() {
        val intent = Intent(activity, EditProfileActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * With language 1 and member id 42, the URL is MY_COUPON followed by "th/42".
     */
    override fun goToMyCoupon() {
        val webview = WebViewActivity()
        webview.startActivity(
            activity,
            activity.getString(R.string.profile_my_coupon),
            Constants.MY_COUPON + lang + "/" + member,
            false)
    }

    /**
     * The order history URL ends with the member key, not the member id.
     */
    override fun goToMyOrder() {
        val webview = WebViewActivity()
        webview.startActivity(
            activity,
            activity.getString(R.string.profile_purchase_list),
            Constants.ORDER_HISTORY + lang + "/" + SharedPrefUtils(activity).memberKey,
            false)
    }

    override fun goToMyActivity() {
        val intent = Intent(activity, LastActivityActivity::class.java)
        activity.startActivity(intent)
    }

    override fun goToAddShop() {
        if (SharedPrefUtils(activity).myStore) {
            val webview = WebViewActivity()
            // The store URL path is the language, then the member key, then the latitude and
            // longitude constants, each separated by a slash.
            webview.startActivity(
                activity,
                activity.getString(R.string.profile_my_store),
                Constants.EDIT_STORE + lang + "/"
                    + SharedPrefUtils(activity).memberKey
                    + "/" + Constants.MY_LATITUDE + "/" + Constants.MY_LONGITUDE,
                false
            )

        } else {
            val webview = WebViewActivity()
            webview.startActivity(
                activity,
                activity.getString(R.string.profile_my_store),
                Constants.EDIT_STORE + lang + "/" +
                    SharedPrefUtils(activity).memberKey +
                    "/" + Constants.MY_LATITUDE + "/" + Constants.MY_LONGITUDE,
                false)
        }

    }

    override fun goToSaved() {
        val intent = Intent(activity, SavedActivity::class.java)
        activity.startActivity(intent)
    }

    override fun goToInBox() {
        val webview = WebViewActivity()
        webview.startActivity(
            activity,
            activity.getString(R.string.profile_message_box),
            Constants.INBOX + lang + "/" + member, false)
    }

    override fun goToTransfer(){
        val webview = WebViewActivity()
        webview.startActivity(
            activity,
            activity.getString(R.string.profile_transfer),
            Constants.TRANSFER + lang + "/" + SharedPrefUtils(activity).memberKey,
            false)
    }

    /**
     * The terms URL carries only the language and holds no member identifier.
     */
    override fun goToPolicy() {
        val webview = WebViewActivity()
        webview.startActivity(
            activity,
            activity.getString(R.string.profile_terms_and_conditions),
            Constants.CONDITION + lang, false)
    }

    override fun goToReport() {
        // mail
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        // ACTION_SENDTO with a mailto URI limits matching apps to email clients, and the chooser
        // lets the user pick one each time.
        emailIntent.data = Uri.parse("mailto:feedback@mail.example")
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback")
        activity.startActivity(Intent.createChooser(emailIntent, "coffee2u"))
    }

    override fun goToWebsite() {
        val webview = WebViewActivity()
        webview.startActivity(
            activity,
            activity.getString( R.string.profile_facebook_coffee2u),
            Constants.FACEBOOK, false)

    }

    override fun goToAbout(){
        // Unlike the web view routes, this hands the link to whatever app handles ACTION_VIEW, so
        // the user leaves this app.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://bit.ly/2CJapLD"))
        activity.startActivity(intent)
    }

}
