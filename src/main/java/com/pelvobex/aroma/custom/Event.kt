package com.pelvobex.aroma.custom

/**
 * Wraps a value that must be consumed only once (for example a file chooser result):
 * getContentIfNotHandled hands the content out the first time and null afterwards.
 */
class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            // Marked before returning, so any later caller on the same Event gets null.
            hasBeenHandled = true
            content
        }
    }
}
