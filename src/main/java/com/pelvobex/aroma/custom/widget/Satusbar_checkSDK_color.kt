/*
 * Changes the status and navigation bars of the given window according to the running API level.
 * statusbarTransparent makes the status bar see-through with dark icons and lets content draw
 * under it, while navigationHide hides the navigation bar in sticky immersive mode. Both use
 * setWindowFlag to set or clear bits in the window attributes.
 */
package com.pelvobex.aroma.custom.widget

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

class Satusbar_checkSDK_color(val window: Window) {

    fun statusbarTransparent(){
        // Below KitKat version nothing happens for transparent status bar...
        if (/*if sdk version 19 to 20 */ Build.VERSION_CODES.KITKAT
            <= Build.VERSION.SDK_INT && Build.VERSION_CODES.KITKAT_WATCH >= Build.VERSION.SDK_INT) {
            // On API 19 and 20 only, the translucent flag is what makes the status bar
            // see-through.
            setWindowFlag(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                true
            )
        }
        if (/*sdk 19 or higher*/ Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Assigning replaces any earlier systemUiVisibility bits rather than adding to them.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the translucent flag must be cleared for statusBarColor to take effect.
            setWindowFlag(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false
            )
            window.statusBarColor = Color.TRANSPARENT
        }
    }
    fun navigationHide(){
        // Below KitKat version nothing happens for hiding the navigation bar...
        if (/*if sdk version 19 to 20 */ Build.VERSION_CODES.KITKAT
            <= Build.VERSION.SDK_INT && Build.VERSION_CODES.KITKAT_WATCH >= Build.VERSION.SDK_INT) {
            setWindowFlag(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                true
            )
        }
        if (/*sdk 19 or higher*/ Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode lets a swipe show the navigation bar briefly before it hides
            // again.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, true
            )
        }
    }

    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            // Masking with the inverted bits clears only those bits; for example, flags 0b1100
            // with bits 0b0100 become 0b1000.
            winParams.flags = winParams.flags and bits.inv()
        }
        // Reassigning the attributes is what applies the changed flags to the window.
        win.attributes = winParams
    }


}
