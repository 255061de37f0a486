package com.pelvobex.aroma.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Sizes list images and cards from the screen width, so rows look the same on every device.
 */
object ResolutionUtils {

    /**
     * Sets [sizeView] to screen width / [changeRatioWidth] wide and screen width /
     * [changeRatioHeight] high; e.g. 5f, 5f gives a square a fifth of the screen wide.
     */
    fun setViewSize(context: Context, changeRatioWidth: Float, changeRatioHeight: Float, sizeView: View) {
        val screenWidth = context.resources.displayMetrics.widthPixels
        // A view not yet in a layout has no params; WRAP_CONTENT ones are made so both sizes can
        // be set.
        val params = sizeView.layoutParams
            ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // toInt truncates: 1080 / 1.3 = 830.77 becomes 830.
        params.width = (screenWidth / changeRatioWidth).toInt()
        params.height = (screenWidth / changeRatioHeight).toInt()
        sizeView.layoutParams = params
    }
}
