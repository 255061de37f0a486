/*
 * Shows simple AlertDialog messages and routes button presses back to callers through one of two
 * listener interfaces. A caller first registers a listener with the matching setter, then calls a
 * show method with a message; each show method builds and shows the dialog and stores it in
 * alertDialog. The single-callback overloads notify OnDialogConfirmListener, while the overload
 * with isCancel notifies OnDialogListener for both buttons. Exceptions thrown while the dialog is
 * built or shown are printed, not rethrown.
 */
package com.pelvobex.aroma.dialog

import android.app.AlertDialog
import android.content.Context
import com.pelvobex.aroma.R

class MyDialog {

    /**
     * Holds the most recently shown dialog; each show method overwrites it.
     */
    private var alertDialog: AlertDialog? = null
    private var onDialogListener: OnDialogListener? = null
    private var dialogConfirmListener: OnDialogConfirmListener? = null


    /**
     * Shows OK and Cancel, but only OK can call back, through dialogConfirmListener, so
     * setOnDialogConfirmListener must have been called whenever isCallBack is true.
     */
    fun Dialog(context: Context, message: String, isCallBack: Boolean) {
        try {
            alertDialog =
                AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok) { dialog, which ->
                    dialog.dismiss()
                    if (isCallBack) {
                        dialogConfirmListener!!.onDialogConfirmListener()
                    }
                }.setNegativeButton(R.string.cancel) { dialog, which -> dialog.dismiss() }
                    .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses onDialogListener rather than dialogConfirmListener, so setOnDialogListener must be
     * called first whenever isCallBack or isCancel is true.
     */
    fun Dialog(
        context: Context,
        message: String,
        isCallBack: Boolean,
        isCancel: Boolean
    ) {
        try {
            alertDialog =
                AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok) { dialog, which ->
                    dialog.dismiss()
                    if (isCallBack) {
                        onDialogListener!!.onDialogConfirmListener()
                    }
                }.setNegativeButton(R.string.cancel) { dialog, which ->
                    if (isCancel) {
                        // Cancel is reported only when isCancel is true; otherwise this handler
                        // does nothing.
                        dialog.dismiss()
                        onDialogListener!!.onDialogCancelListener()
                    }
                }.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as the three-argument Dialog, but with no Cancel button.
     */
    fun DialogResponse(
        context: Context,
        message: String,
        isCallBack: Boolean
    ) {
        try {
            alertDialog =
                AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok) { dialog, which ->
                    dialog.dismiss()
                    if (isCallBack) {
                        dialogConfirmListener!!.onDialogConfirmListener()
                    }
                }.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Informational only: OK just dismisses, and no listener is used.
     */
    fun Dialog(context: Context, message: String) {
        try {
            alertDialog =
                AlertDialog.Builder(context).setMessage(message).setPositiveButton(
                    R.string.ok
                ) { dialog, which -> dialog.dismiss() }.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun interface OnDialogConfirmListener {
        fun onDialogConfirmListener()
    }

    interface OnDialogListener {
        fun onDialogConfirmListener()
        fun onDialogCancelListener()
    }

    fun setOnDialogConfirmListener(listener: OnDialogConfirmListener) {
        dialogConfirmListener = listener
    }

    fun setOnDialogListener(listener: OnDialogListener) {
        onDialogListener = listener
    }
}
