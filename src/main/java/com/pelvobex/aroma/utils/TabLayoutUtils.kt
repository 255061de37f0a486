/*
 * Builds a custom tab view by inflating the news tab layout with no parent and setting its text
 * view to the given string resource, ready to attach to a tab.
 */
package com.pelvobex.aroma.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.pelvobex.aroma.R

object TabLayoutUtils {

    fun getTabTour(context: Context, title: Int): FrameLayout {
        val frameLayout = LayoutInflater.from(context)
            .inflate(R.layout.view_custom_tab_news, null) as FrameLayout

        val tabName = frameLayout.findViewById<TextView>(R.id.tvTabNameNews)
        tabName.text = context.getString(title)
        return frameLayout
    }

}
