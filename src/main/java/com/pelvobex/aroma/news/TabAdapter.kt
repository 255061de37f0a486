/*
 * Supplies the pages of a tab pager: position 0 gets a new FollowingFragment, and any other
 * position gets a LastNewsFragment. The page count is the totalTabs value passed in.
 */
package com.pelvobex.aroma.news

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabAdapter(private val myContext: Context, fm: FragmentManager, internal var totalTabs: Int) :
    FragmentPagerAdapter(fm) {

    // this is for fragment tabs
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 ->  FollowingFragment()
            else -> {
                return LastNewsFragment()
            }
        }
    }
    // this counts total number of tabs
    override fun getCount(): Int {
        return totalTabs
    }
}
