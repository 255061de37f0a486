/* Stand-in for com.super_rabbit.wheel_picker.WheelAdapter (wheel-picker widget, not served here): a wheel's values. */
package com.super_rabbit.wheel_picker

interface WheelAdapter {
    val maxIndex: Int
    val minIndex: Int
    fun getPosition(vale: String): Int
    fun getTextWithMaximumLength(): String
    fun getValue(position: Int): String
}
