/*
 * Shows short toasts through a single shared field. The previous toast is cancelled first, so
 * quick messages replace each other, and nothing is shown when the context is null or the message
 * is empty.
 */
package com.pelvobex.aroma.utils

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

object ToastLogUtils {

    private var toast: Toast? = null

    fun showToast(context: Context?, message: String) {
        if (context != null && !TextUtils.isEmpty(message)) {
            toast?.cancel()
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
            toast!!.show()
        }
    }
}
