/*
 * Shows a dialog with three wheel pickers for the day, month and year of a birthday, each starting
 * at today's date. Pressing the select button reads each wheel's current item and turns the month
 * wheel's position into a two-digit month number. It then posts the three strings as a MyBirthday
 * event on RxBus and closes the dialog.
 */
package com.pelvobex.aroma.custom.dialogDatePicker

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.View

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractDialogFragment
import com.pelvobex.aroma.custom.RxBus
import com.pelvobex.aroma.custom.dialogDatePicker.adapter.DayAdapter
import com.pelvobex.aroma.custom.dialogDatePicker.adapter.MonthAdapter
import com.super_rabbit.wheel_picker.OnValueChangeListener
import com.super_rabbit.wheel_picker.WheelPicker
import kotlinx.android.synthetic.main.dialog_birthday_picker.*

import java.text.DateFormatSymbols
import java.util.Calendar

class BirthdayPickerDialog : AbstractDialogFragment(), View.OnClickListener {

    /**
     * All three parts are strings. Month is the zero-padded month number rather than a name, while
     * day and year are the wheels' displayed text.
     */
    data class MyBirthday(val day: String, val month: String, val year: String)

    companion object {
        fun newInstance(): BirthdayPickerDialog {
            return BirthdayPickerDialog()
        }
    }

    private val monthAdapter = MonthAdapter()
    private var dayAdapter = DayAdapter()
    override fun setLayoutView(): Int {
        return R.layout.dialog_birthday_picker
    }

    override fun setupView() {
        setListener()
        day.adapter = dayAdapter
        month.adapter = monthAdapter
        val calendar = Calendar.getInstance()
        val symbol = DateFormatSymbols.getInstance()
        val months = symbol.months
        day.scrollToValue(calendar.get(Calendar.DAY_OF_MONTH).toString())
        // Calendar.MONTH is zero-based and indexes the default locale's month names, so January
        // maps to months[0]. The wheel is scrolled by that name, so this only lands on the right
        // entry if the month adapter offers the same localized names.
        month.scrollToValue(months[calendar.get(Calendar.MONTH)].toString())
        year.scrollToValue(calendar.get(Calendar.YEAR).toString())
        day.setOnValueChangeListener(object : OnValueChangeListener {
            override fun onValueChange(picker: WheelPicker, oldVal: String, newVal: String) {
                vibrator()
            }

        })
        month.setOnValueChangeListener(object : OnValueChangeListener {
            override fun onValueChange(picker: WheelPicker, oldVal: String, newVal: String) {
                vibrator()
            }

        })
        year.setOnValueChangeListener(object : OnValueChangeListener {
            override fun onValueChange(picker: WheelPicker, oldVal: String, newVal: String) {
                vibrator()
            }

        })
    }

    private fun setListener() {
        btnSelect.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setWindowSlideBottomInfo()
    }

    // Only looks up the vibrator service; no vibration is triggered
    private fun vibrator() {
        val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * For example, adapter position 8 becomes 9 and is returned as "09", while position 10 becomes
     * 11 and is returned as "11".
     */
    private fun getMonth(): String {
        // month number of the selected item, zero-padded to two digits
        return if ((monthAdapter.getPosition(month.currentItem) + 1) < 10) {
            "0" + (monthAdapter.getPosition(month.currentItem) + 1).toString()
        } else (monthAdapter.getPosition(month.currentItem) + 1).toString()

    }


    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btnSelect -> {
                // Day and year are passed as the wheels' displayed text, while month goes through
                // getMonth. The event is posted before dismiss is called.
                RxBus.post(MyBirthday(day.currentItem, getMonth(), year.currentItem))
                dismiss()
            }
        }
    }
}
