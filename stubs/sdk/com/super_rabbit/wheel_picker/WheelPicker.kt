/*
 * Stand-in for com.super_rabbit.wheel_picker.WheelPicker (wheel-picker widget, not served here).
 * A small working wheel: it shows the current value with its neighbours above and below, moves between values by a
 * vertical drag (one row of drag = one value; up = next) or a tap on the row above/below, and tells the listener the
 * old and new value of every move. Values come from the adapter (its minIndex..maxIndex); with no adapter the
 * positions themselves are the values (any Int), as in the library. scrollToValue moves without notifying.
 */
package com.super_rabbit.wheel_picker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

class WheelPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var minIndex = Int.MIN_VALUE
    private var maxIndex = Int.MAX_VALUE
    private var current = 0
    private var listener: OnValueChangeListener? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics)
    }
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var stepY = 0f
    private var dragging = false

    var adapter: WheelAdapter? = null
        set(value) {
            field = value
            minIndex = value?.minIndex ?: Int.MIN_VALUE
            maxIndex = value?.maxIndex ?: Int.MAX_VALUE
            current = current.coerceIn(minIndex, maxIndex)
            requestLayout()
            invalidate()
        }

    val currentItem: String
        get() = valueAt(current)

    fun scrollToValue(value: String) {
        current = adapter?.getPosition(value)
            ?: (value.toIntOrNull() ?: 0).coerceIn(minIndex, maxIndex)
        invalidate()
    }

    fun setOnValueChangeListener(onValueChangeListener: OnValueChangeListener) {
        listener = onValueChangeListener
    }

    private fun valueAt(position: Int): String =
        adapter?.getValue(position) ?: if (position in minIndex..maxIndex) position.toString() else ""

    private fun step(steps: Int) {
        val old = current
        val new = (old.toLong() + steps).coerceIn(minIndex.toLong(), maxIndex.toLong()).toInt()
        if (new == old) return
        current = new
        invalidate()
        listener?.onValueChange(this, valueAt(old), valueAt(new))
    }

    private fun textRowHeight(): Int = paint.fontMetricsInt.let { (it.descent - it.ascent) * 3 / 2 }

    private fun rowHeight(): Float =
        (height - paddingTop - paddingBottom).let { if (it > 0) it / ROWS.toFloat() else textRowHeight().toFloat() }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widest = adapter?.getTextWithMaximumLength()?.takeIf { it.isNotEmpty() } ?: "0000"
        val width = (paint.measureText(widest) * 1.3f).toInt() + paddingLeft + paddingRight
        val height = textRowHeight() * ROWS + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val row = rowHeight()
        val x = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val metrics = paint.fontMetrics
        for (offset in -1..1) {
            val position = current.toLong() + offset
            if (position < minIndex || position > maxIndex) continue
            paint.color = if (offset == 0) Color.BLACK else Color.GRAY
            val centre = paddingTop + row * (offset + 1) + row / 2
            canvas.drawText(valueAt(position.toInt()), x, centre - (metrics.ascent + metrics.descent) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                stepY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && Math.abs(event.y - downY) > touchSlop) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (dragging) {
                    val row = rowHeight()
                    val steps = ((stepY - event.y) / row).toInt()
                    if (steps != 0) {
                        stepY -= steps * row
                        step(steps)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    dragging = false
                    parent?.requestDisallowInterceptTouchEvent(false)
                } else {
                    val rowIndex = ((event.y - paddingTop) / rowHeight()).toInt().coerceIn(0, ROWS - 1)
                    step(rowIndex - 1)
                    performClick()
                }
            }
            MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }

    private companion object {
        const val ROWS = 3
    }
}
