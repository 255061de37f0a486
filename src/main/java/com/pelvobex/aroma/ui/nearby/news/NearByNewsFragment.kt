/*
 * Hosts a two-tab news screen with one tab per TabNearByNews entry, and each tab shows a holder
 * fragment in flNews through a FragmentStateManager. setupView builds the tabs first and creates
 * the manager afterwards. Any selection event fired while building the tabs therefore reaches a
 * null manager and does nothing, so setEnumTab shows position 0 itself. Selecting a tab stores its
 * index in tab and switches to it. Reselecting a tab or tapping imvEnd removes that position's
 * fragment and then changes back to it.
 */
package com.pelvobex.aroma.ui.nearby.news

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.custom.FragmentStateManager
import com.pelvobex.aroma.utils.TabLayoutUtils
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_near_by_news.*

class NearByNewsFragment : AbstractFragment() {

    private var fragmentStateManager: FragmentStateManager? = null
    // Last selected tab position, read by the imvEnd reload button; it starts at 0 to match the
    // initial selection.
    private var tab = 0

    companion object {
        fun newInstance(): NearByNewsFragment {
            val fragment = NearByNewsFragment()
            val arguments = Bundle()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun setupView() {
        setTitleReload(getString(R.string.news))
        createTabTop()
        setEnumTab()
    }

    private fun createTabTop() {

        for (entry in TabNearByNews.values()) {
            val tabTour = TabLayoutUtils.getTabTour(requireContext(), entry.tabName)
            tabs.addTab(tabs.newTab().setCustomView(tabTour))
        }
        // The listener is attached only after every tab is added, so adding the tabs does not call
        // change.
        tabs.addOnTabSelectedListener(onTabSelectedListener)
        val tabAt = tabs.getTabAt(0)
        tabAt?.select()
        imvEnd.setOnClickListener { reload(tab) }
    }

    private val onTabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                change(tab?.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {
                replaceFragment(tab?.position)
            }
        }

    private fun change(position: Int?) {
        tab = position!!
        fragmentStateManager?.changeFragment(position)
    }

    private fun replaceFragment(position: Int?) {
        if (position != null) {
            fragmentStateManager?.removeFragment(position)
            fragmentStateManager?.changeFragment(position)
        }
    }

    private fun setEnumTab() {
        fragmentStateManager =
            object : FragmentStateManager(flNews, childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    // Maps position 0 to FOLLOWING and 1 to LATEST, and any other position falls
                    // back to FOLLOWING.
                    when (position) {
                        0 -> return NearByNewsHoderFragment.newInstance(TabNearByNews.FOLLOWING)
                        1 -> return NearByNewsHoderFragment.newInstance(TabNearByNews.LATEST)
                    }
                    return NearByNewsHoderFragment.newInstance(TabNearByNews.FOLLOWING)
                }
            }
        fragmentStateManager?.changeFragment(0)
    }

    // Uses the same remove-then-change sequence as reselecting a tab, applied to the last selected
    // position.
    private fun reload(tab: Int) {
        fragmentStateManager?.removeFragment(tab)
        fragmentStateManager?.changeFragment(tab)
    }

    override fun setLayoutView(): Int = R.layout.fragment_near_by_news
}
