/*
 * Stand-in for the swipe-to-reveal layout of the cart rows (id swipeRemoveProduct; the swipe library the app was
 * written against is not served here). A small working ViewGroup with two children: the first is the layer revealed
 * under the row (the delete layer), laid out at the right edge; the second is the main row, laid out over it.
 * Dragging the main row to the left reveals the first child (up to its width); on release the row opens fully if it
 * was dragged past half of that width, else it closes. close(animate) puts the row back;
 * setDragLocked(true) stops dragging until setDragLocked(false).
 */
package com.swipereveal

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

class SwipeRevealLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var dragLocked = false
    private var dragging = false
    private var downX = 0f
    private var downY = 0f
    private var startOffset = 0f

    private val revealed: View? get() = if (childCount >= 2) getChildAt(0) else null
    private val main: View? get() = if (childCount >= 2) getChildAt(1) else if (childCount == 1) getChildAt(0) else null

    fun close(animation: Boolean) {
        val row = main ?: return
        row.animate().cancel()
        if (animation) row.animate().translationX(0f).setDuration(SETTLE_MS).start() else row.translationX = 0f
    }

    fun setDragLocked(lock: Boolean) {
        dragLocked = lock
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        main?.let {
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
            width = it.measuredWidth
            height = it.measuredHeight
        }
        width = resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec)
        height = resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        revealed?.let {
            // The revealed layer takes the row's height when it asks for match_parent.
            val innerHeight = height - paddingTop - paddingBottom
            val heightSpec = if (it.layoutParams.height == LayoutParams.MATCH_PARENT)
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY)
            else getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, it.layoutParams.height)
            val widthSpec = getChildMeasureSpec(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), paddingLeft + paddingRight, it.layoutParams.width
            )
            it.measure(widthSpec, heightSpec)
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val right = r - l - paddingRight
        revealed?.let { it.layout(right - it.measuredWidth, paddingTop, right, paddingTop + it.measuredHeight) }
        main?.let { it.layout(paddingLeft, paddingTop, paddingLeft + it.measuredWidth, paddingTop + it.measuredHeight) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startGesture(ev)
            MotionEvent.ACTION_MOVE -> if (!dragging && !dragLocked && revealed != null) {
                val dx = ev.x - downX
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.y - downY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val row = main ?: return false
        val width = revealed?.measuredWidth ?: return false
        if (dragLocked) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startGesture(event)
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && Math.abs(event.x - downX) > touchSlop) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (dragging) row.translationX = (startOffset + event.x - downX).coerceIn(-width.toFloat(), 0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    parent?.requestDisallowInterceptTouchEvent(false)
                    val target = if (-row.translationX > width / 2f) -width.toFloat() else 0f
                    row.animate().translationX(target).setDuration(SETTLE_MS).start()
                }
            }
        }
        return true
    }

    private fun startGesture(ev: MotionEvent) {
        downX = ev.x
        downY = ev.y
        dragging = false
        main?.let {
            it.animate().cancel()
            startOffset = it.translationX
        }
    }

    private companion object {
        const val SETTLE_MS = 200L
    }
}
