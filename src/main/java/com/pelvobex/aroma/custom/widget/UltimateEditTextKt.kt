@file:JvmName("UltimateEditTextKt")

package com.pelvobex.aroma.custom.widget

import android.text.Editable

// Intentionally does nothing.
fun Editable.toString(value: String) {
}
