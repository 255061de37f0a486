/*
 * Shows the splash layout, then after 1500 milliseconds opens HomeActivity and finishes itself, so
 * pressing Back on the home screen does not bring the splash back.
 */
package com.pelvobex.aroma.ui.splash

import android.content.Intent
import android.os.Handler
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.ui.home.HomeActivity

class SplashScreenActivity : AbstractActivity() {
    override fun setupView() {
        DelayPage()
    }

    private fun DelayPage() {
        Handler().postDelayed({
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }, 1500)
    }

     override fun setLayoutView(): Int {
        return R.layout.activity_splash_screen
    }
}
