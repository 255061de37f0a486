/*
 * Turns dates into display strings: one method builds a date from separate year, month and day
 * values and shows a fixed label when that date is today, and the other formats the current date.
 */
package com.pelvobex.aroma.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatUtil {

    fun getDate(year : Int, month : Int, dayOfMonth : Int, pattern : String): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        // Calendar.MONTH is zero-based, so 0 means January, and the lenient calendar rolls values
        // over: month 12 in 2023 becomes January 2024.
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val sdf = SimpleDateFormat(pattern, Locale.US)
        val today = Calendar.getInstance()
        // Same calendar day as today, ignoring the time of day
        return if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
            && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            "วันนี้"
        } else {
            sdf.format(calendar.time)
        }
    }

    fun getDateNow(): String {
        // With no locale given, the device default is used; 5 March 2024 formats as "05/03/2024".
        val formatter = SimpleDateFormat("dd/MM/yyyy")
        return formatter.format(Date())
    }
}
