package com.pelvobex.aroma.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helper for the search fields.
 */
class KeyboardUtils {

    /**
     * Hides the soft keyboard of [activity], whichever view holds the focus.
     */
    fun hideKeyboard(activity: Activity) {
        val inputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // With nothing focused a fresh View stands in; it has no window token, so then nothing is
        // hidden.
        val view = activity.currentFocus ?: View(activity)
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }
}
