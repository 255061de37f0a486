/*
 * Makes runnables that page a ViewPager forward with smooth scrolling. All of them share one
 * counter, so runs from different runnables advance the same sequence.
 */
package com.pelvobex.aroma.utils

import android.app.Activity
import androidx.viewpager.widget.ViewPager

object DelayBannerUtils {

    private var currentPage: Int = 0

    fun getRunnable(activity: Activity?, vp: ViewPager): Runnable {
        return Runnable {
            // Resetting here keeps the post-increment below from overflowing.
            if (currentPage == Integer.MAX_VALUE) {
                currentPage = 0
            }
            // With a null activity the counter does not advance.
            if (activity != null) {
                vp.setCurrentItem(currentPage++, true)
            }
        }

    }

}
