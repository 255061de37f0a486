/*
 * Two helpers: one opens the system share chooser with plain text and a subject, and the other
 * turns a numeric string into a price with grouping, two decimals and a trailing currency symbol.
 */
package com.pelvobex.aroma.custom

import android.app.Activity
import android.content.Context

import androidx.core.app.ShareCompat

import com.pelvobex.aroma.R

import java.text.DecimalFormat

class FunctionCustoms {


    /**
     * context must be an Activity, because the cast throws ClassCastException for any other
     * Context.
     */
    fun shareText(context: Context, subject: String, text: String) {

        ShareCompat.IntentBuilder
            .from(context as Activity)
            .setType("text/plain")
            .setChooserTitle(context.getString(R.string.app_name))
            .setText(text)
            .setSubject(subject)
            .startChooser()
    }

    /**
     * E.g. "1234.5" becomes "1,234.50" followed by the symbol; a non-numeric string throws
     * NumberFormatException.
     */
    fun priceTagFormat(amount:String): String {

        return DecimalFormat("###,###,##0.00 \u0E3F").format(amount.toDouble())
    }
}
