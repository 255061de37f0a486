/*
 * Smooth-scrolls a RecyclerView toward a given position, aiming at a target offset from the
 * visible range so the item ends up away from the edge. The layout manager must be a
 * LinearLayoutManager for the casts to succeed.
 */
package com.pelvobex.aroma.custom.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollCenter(private val position: Int,private val recyclerView: RecyclerView?) {

    fun setScrollCenter(){
        // get first visible item position
        val firstItemPosition =
            ((recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        // get last completely visible item position
        val lastItemPosition =
            ((recyclerView!!.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition())

        // target position to scroll to
        var itemPosition = position

        // Moving down, with first 0, last 5 and position 8, the target is 8/2 + 5 = 9.
        if (position - firstItemPosition <= 0) {
            // move up
            if (position != 0) {
                // Moving up, with first 10, last 15 and position 8, the target is -7/2 + 10 = 7,
                // since integer division truncates toward zero.
                itemPosition = (position - lastItemPosition) / 2 + firstItemPosition
            }
        } else {
            // move down
            itemPosition = (position - firstItemPosition) / 2 + lastItemPosition
        }
        recyclerView!!.smoothScrollToPosition(itemPosition)
    }
}
