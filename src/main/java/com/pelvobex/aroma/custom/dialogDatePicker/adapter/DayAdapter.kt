/*
 * Supplies day numbers to a wheel picker, filling an empty list with 1 to 31 and mapping picker
 * positions to list entries, with positions up to one list length outside the range wrapping back
 * in.
 */
package com.pelvobex.aroma.custom.dialogDatePicker.adapter

import com.super_rabbit.wheel_picker.WheelAdapter

class DayAdapter constructor(
    days: MutableList<Int> = ArrayList()
) : WheelAdapter {

    var days: MutableList<Int> = days

    init {
        if(days.isEmpty()) {
            days.addAll((1..31).toMutableList())
        }
    }

    val size get() = days.size

    override val maxIndex: Int get() = size - 1

    override val minIndex: Int get() = 0

    /**
     * indexOf gives -1 for a day not in the list, which clamp turns into index 0; a non-numeric
     * string makes parseInt throw.
     */
    override fun getPosition(vale: String) = clamp(days.indexOf(Integer.parseInt(vale)), minIndex, maxIndex)

    override fun getTextWithMaximumLength(): String = days.max().toString()

    override fun getValue(position: Int) = when {
        position in minIndex..maxIndex -> days[position].toString()
        // With 31 days, position 31 reads days[0] and position -1 reads days[30].
        position > maxIndex -> days[position - size].toString()
        position < minIndex -> days[position + size].toString()
        else -> ""
    }

    fun clamp(value: Int, min: Int, max: Int) = if (value < min) min else if (value > max) max else value
}
