/*
 * Shows one full-screen, non-cancelable progress dialog at a time, held in a shared field of a
 * singleton. showProgress builds a fresh dialog for the given activity on every call and dismisses
 * any previous one first. hideProgress dismisses whatever dialog is current, and onDestroy calls
 * it too.
 */
package com.pelvobex.aroma.utils

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.view.WindowManager

import com.pelvobex.aroma.R

object ProgressUtils : Activity() {
    private var dialog: Dialog? = null

    fun showProgress(context: Activity?) {
        if (context != null) {
            // Any exception from building or showing the dialog is printed and swallowed; the
            // caller is not told.
            try {
                if (dialog == null) {
                    dialog = create(context)
                    dialog?.show()
                } else {
                    // Dismissing the earlier dialog before replacing the reference keeps only one
                    // on screen. hideProgress never clears the field, so this branch runs for
                    // every call after the first.
                    dialog?.dismiss()
                    dialog = create(context)
                    dialog?.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
    }

    fun hideProgress() {
        if (dialog != null) {
            dialog?.dismiss()
        }
    }

    private fun create(context: Activity): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_progress)
        dialog.window!!.setBackgroundDrawableResource(R.color.colorWhite)
        dialog.setCancelable(false)
        val params = WindowManager.LayoutParams()
        // Copies the existing window attributes so that only width and height change when they are
        // set below.
        params.copyFrom(dialog.window!!.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = params
        return dialog
    }
}
