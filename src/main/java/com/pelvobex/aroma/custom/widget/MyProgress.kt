/*
 * Shows a full-screen, non-cancelable white dialog that plays a loading image through GlideLoader.
 * onCreate prepares the window, sets the layout, stretches the window to fill the screen and then
 * loads the image into the layout's image view.
 */
package com.pelvobex.aroma.custom.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.pelvobex.aroma.R
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions

class MyProgress(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.colorWhite)
        } else {
            throw NullPointerException()
        }
        setContentView(R.layout.layout_progress)
        setCancelable(false)
        // Copying the current attributes first keeps every other window setting while only width
        // and height change.
        val params = WindowManager.LayoutParams()
        params.copyFrom(window.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT

        window.attributes = params
        setProgressImage()
    }

    private fun setProgressImage() {
        // findViewById finds imgProgress only after setContentView, which is why this runs last in
        // onCreate.
        GlideLoader.load(context, R.drawable.loading, RequestOptions(), findViewById(R.id.imgProgress))
    }
}
