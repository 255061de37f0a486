/*
 * Top-level helpers for digit checks, ad event logging, click throttling and reading the stored
 * language flag.
 */
package com.pelvobex.aroma.utils

import android.content.Context
import android.os.Bundle
import android.view.View
import com.facebook.appevents.AppEventsLogger

class ViewExtensions

val integerChars = '0'..'9'
/**
 * An empty string counts as an integer, and signed input such as "-5" does not.
 */
fun isInteger(input: String) = input.all { it in integerChars }

fun String.logAdClickEvent(context: Context) {
    val logger = AppEventsLogger.newLogger(context)
    val params = Bundle()
    params.putString(
        "ad_type",
        this
    )
    logger.logEvent("ad_type", params)
}

/**
 * Turns clicks off and posts a task that turns them back on 900 ms later; a call made during that
 * window returns early.
 */
fun View.isAvoidDoubleClicks() {
    if (!isClickable) return
    isClickable = false
    postDelayed({ isClickable = true }, 900)
}

fun isLangThai(context: Context): Boolean {
    return SharedPrefUtils(context).language == 1
}
