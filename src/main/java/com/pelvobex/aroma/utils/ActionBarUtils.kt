package com.pelvobex.aroma.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Status bar styling shared by AbstractActivity and AbstractFragment.
 */
object ActionBarUtils {

    /**
     * Colours the status bar with [color] (a colour value, not a resource id) and switches it to
     * dark icons, for light bars. A null activity (a detached fragment) is ignored.
     */
    fun statusBarThemeLight(activity: Activity?, color: Int) {
        val window = activity?.window ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared and the draw-backgrounds flag set; without both,
            // statusBarColor does not take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
