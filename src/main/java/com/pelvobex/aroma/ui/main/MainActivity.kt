/*
 * Shows the post-login menu of three cards, sends each tap to its screen and logs it as an
 * ad-click event. Setup makes the status bar transparent, wires the cards, applies the language
 * saved in shared preferences and then asks the Play Store for update info. The two shop cards
 * check a stored id: a positive id opens the shop, and anything else opens the matching login
 * screen. Constants.isShopOnline records which shop was picked last.
 */
package com.pelvobex.aroma.ui.main

import android.content.Intent
import android.view.View
import androidx.cardview.widget.CardView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.widget.Satusbar_checkSDK_color
import com.pelvobex.aroma.languageHelper.LanguageHelper
import com.pelvobex.aroma.ui.login.LoginActivity
import com.pelvobex.aroma.ui.nearby.NearByActivity
import com.pelvobex.aroma.ui.shopchaodoi.ShopChaodoiActivity
import com.pelvobex.aroma.ui.shopchaodoi.login.model.ChaodoiLoginActivity
import com.pelvobex.aroma.ui.shoponline.ShopOnlineActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.logAdClickEvent
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType

/**
 * Request code handed to the update flow so its activity result can be told apart.
 */
const val MY_REQUEST_CODE = 101

class MainActivity : AbstractActivity(), View.OnClickListener {

    override fun setLayoutView(): Int {
        return R.layout.activity_select_menu_after_login_chaodoi
    }

    override fun setupView() {
        Satusbar_checkSDK_color(window).statusbarTransparent()
        setListener()
        // apply the saved language
        val sharedPref = SharedPrefUtils.getInstance(this)
        // Falls back to an empty string when no language has been saved.
        val language = sharedPref.get(SharedPrefUtils.KEY_SELECT_LANGUAGE, "")
        LanguageHelper.setLanguage(this, language)

        getInAppUpdateWithPlayStore()
    }

    private fun setListener() {
        findViewById<CardView>(R.id.imvNearByCoffeeShop).setOnClickListener(this)
        findViewById<CardView>(R.id.imv_shoponline).setOnClickListener(this)
        findViewById<CardView>(R.id.imv_shopchaodoi).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // All three card ids are registered in setListener. Any other id matches no branch and
        // does nothing.
        when (view!!.id) {

            R.id.imv_shoponline -> {
                goToShoppingOnline()
                "Shop Online".logAdClickEvent(this)
                // startActivity only queues the launch, so this flag is already set by the time
                // the opened screen starts.
                Constants.isShopOnline = true
            }

            R.id.imv_shopchaodoi -> {
                goToshopchodoi()
                "Shop Chaodoi".logAdClickEvent(this)
                // The near-by branch below leaves this flag at its previous value.
                Constants.isShopOnline = false
            }

            R.id.imvNearByCoffeeShop -> {
                goToNearBy()
                "goToNearBy".logAdClickEvent(this)
            }
        }
    }

    private fun goToShoppingOnline() {
        // A memberId of 0 or below counts as not logged in, so the user goes to LoginActivity
        // first.
        if (SharedPrefUtils(this).memberId > 0) {
            startActivity(Intent(this, ShopOnlineActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    private fun goToshopchodoi() {
        // The second shop uses its own stored id and its own login screen, independent of
        // memberId.
        if (SharedPrefUtils(this).chaoidoi_Id > 0) {
            startActivity(Intent(this, ShopChaodoiActivity::class.java))
        } else {
            startActivity(Intent(this, ChaodoiLoginActivity::class.java))
        }
    }

    private fun goToNearBy() {
        startActivity(Intent(this, NearByActivity::class.java))
    }


    private fun getInAppUpdateWithPlayStore() {
        // The update check is asynchronous, so its listener runs after setupView has already
        // returned.
        val appUpdateManager = AppUpdateManagerFactory.create(this)

// Task that fetches the update information from the Play Store.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

// Starts the update flow when a newer version code is available.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.availableVersionCode() > 63) {
                // Inside a success listener the task's result is the same AppUpdateInfo. The flow
                // is requested as IMMEDIATE, with this activity receiving the result under
                // MY_REQUEST_CODE.
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfoTask.result,
                    AppUpdateType.IMMEDIATE, this@MainActivity, MY_REQUEST_CODE
                )

            }
        }

    }
}
