/*
 * String helpers that format values for display.
 */
package com.pelvobex.aroma.utils

object FunctionCustomsUtils {
    /**
     * Expects "<number> <unit>" and rounds the number to two decimals, so "12.345 km" becomes
     * "12.35 km". A lone "-" passes through unchanged.
     */
    fun splitDistant(distant: String): String {
        if (distant == "-") return "-"
        val result = distant.split(Regex(" ")).toTypedArray()
        val round = String.format("%.2f", result[0].toFloat())
        return "$round ${result[1]}"
    }

    /**
     * Only text that starts with "[" and contains "]" is changed. "[note]  hello " becomes
     * "hello". Null and other text are returned as given.
     */
    fun stripTag(value: String?): String? {
        if (value == null || !value.startsWith("[")) return value
        val index = value.indexOf(']')
        if (index < 0) return value
        // trim the text that follows the tag
        val text = value.substring(index + 1)
        var start = 0
        var end = text.length - 1
        var leadingMode = true
        // Characters at or below a space count as whitespace, as in String.trim. If all are
        // whitespace, start passes end and the result is empty.
        while (start <= end) {
            val ch = if (leadingMode) text[start] else text[end]
            val isWs = ch <= ' '
            if (leadingMode) {
                if (isWs) start++ else leadingMode = false
            } else {
                if (isWs) end-- else break
            }
        }
        return text.subSequence(start, end + 1).toString()
    }
}
