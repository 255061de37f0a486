/*
 * Borderless, transparent dialog that shows the progress-bar layout sized to wrap its content, and
 * can optionally block dismissal by back press or outside tap.
 */
package com.pelvobex.aroma.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.pelvobex.aroma.R

class Progress(context: Context?, private val lock: Boolean) : Dialog(context!!) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        // Window features must be requested before setContentView, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.view_progress_bar)
        // When lock is true the dialog cannot be cancelled, so it closes only when code calls
        // dismiss.
        if (lock) {
            setCancelable(false)
        } else {
            setCancelable(true)
        }
        /**
         * Post process for setting the layout width and height of the progress bar window.
         */
        val params: WindowManager.LayoutParams =
            WindowManager.LayoutParams()
        // Copying the current attributes first keeps every other window setting and changes only
        // the size.
        params.copyFrom(window.getAttributes())
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setAttributes(params)
    }
}
