/* Stand-in for com.super_rabbit.wheel_picker.OnValueChangeListener (wheel-picker widget, not served here). */
package com.super_rabbit.wheel_picker

interface OnValueChangeListener {
    fun onValueChange(picker: WheelPicker, oldVal: String, newVal: String)
}
