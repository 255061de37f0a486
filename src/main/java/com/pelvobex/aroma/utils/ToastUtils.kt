/*
 * Shows a toast for a string resource id with the caller's duration.
 */
package com.pelvobex.aroma.utils

import android.content.Context
import android.widget.Toast

fun Context.showToast(message: Int, duration: Int) {
    Toast.makeText(this, message, duration).show()
}
