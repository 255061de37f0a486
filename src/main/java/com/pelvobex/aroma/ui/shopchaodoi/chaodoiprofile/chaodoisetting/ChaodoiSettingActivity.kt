/*
 * Shows the shop's settings screen: hides the rows that don't apply, links to the Play Store
 * listing and the language screen, and logs out after a confirmation. setupView wires each button.
 * The logout button goes through setLogout, which only shows MyDialog and registers a listener.
 * logout runs only when that listener fires: it clears the shop's saved preferences and restarts
 * at HomeActivity.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoiprofile.chaodoisetting

import android.content.Intent
import android.net.Uri
import android.view.View
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.dialog.MyDialog
import com.pelvobex.aroma.ui.home.HomeActivity
import com.pelvobex.aroma.ui.myprofile.settinglanguage.SettingLanguageActivity
import com.pelvobex.aroma.utils.SharedPrefUtils
import kotlinx.android.synthetic.main.activity_profile_setting.*

class ChaodoiSettingActivity : AbstractActivity()  {
    override fun setLayoutView(): Int =R.layout.activity_profile_setting
    override fun setupView() {
        showToolBarTitleWithBack(getString(R.string.setting_title))
        settingChaodoi()
        btn_rating.setOnClickListener {
            // Opens the store listing with an ACTION_VIEW intent, so the system chooses which app
            // handles the URL.
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelvobex.aroma")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        btn_setLangue.setOnClickListener {
            startActivity(Intent(this, SettingLanguageActivity::class.java))
        }
        btnLogout.setOnClickListener{
            setLogout()
        }
    }

    // Hides the account and social login options that don't apply to this shop
    private fun settingChaodoi(){
        btn_resetpassword.visibility=View.GONE
        rl_facebook.visibility=View.GONE
        rl_line.visibility=View.GONE
        txt_social.visibility=View.GONE
    }
    private fun logout() {
        // Clears the shop's saved data before starting HomeActivity.
        SharedPrefUtils(this).clearChaodoi()

        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from HomeActivity
        // cannot return to this settings screen.
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))

    }
    fun setLogout(){
        val dialog = MyDialog()
        val dialogType = getString(R.string.coffee_logout)
        // Showing the dialog logs nothing out. logout runs only from the confirm callback
        // registered next.
        dialog.Dialog(this, dialogType, true)
        dialog.setOnDialogConfirmListener(object : MyDialog.OnDialogConfirmListener {
            override fun onDialogConfirmListener() {
                logout()
            }
        })
    }

}
