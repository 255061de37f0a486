package com.pelvobex.aroma.custom.dialogDatePicker.adapter

import com.super_rabbit.wheel_picker.WheelAdapter

import java.text.DateFormatSymbols

/**
 * Wheel adapter over the twelve month names of the default locale, the same names
 * BirthdayPickerDialog scrolls to (DateFormatSymbols.months, indexed by Calendar.MONTH).
 */
class MonthAdapter : WheelAdapter {

    // DateFormatSymbols.months has a 13th, empty entry for lunar calendars; only 12 are shown.
    private val months: List<String> = DateFormatSymbols.getInstance().months.take(12)

    /**
     * 11 for twelve months, so the wheel spans positions 0 to 11.
     */
    override val maxIndex: Int get() = months.size - 1

    override val minIndex: Int get() = 0

    /**
     * 0-based month index of a shown name; an unknown name clamps to position 0.
     */
    override fun getPosition(vale: String) = clamp(months.indexOf(vale), minIndex, maxIndex)

    /**
     * Longest name by character count; ties keep the first month found.
     */
    override fun getTextWithMaximumLength(): String = months.maxByOrNull { it.length } ?: ""

    /**
     * Positions outside the range wrap around the year, e.g. position 13 shows months[1].
     */
    override fun getValue(position: Int): String = months[position.mod(months.size)]

    private fun clamp(value: Int, min: Int, max: Int) = if (value < min) min else if (value > max) max else value
}
