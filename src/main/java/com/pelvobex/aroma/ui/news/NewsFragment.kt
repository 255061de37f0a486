/*
 * The News screen lets the user switch between the fragments that TabNearByNews lists, inside the
 * flNews frame. setupView creates a FragmentStateManager that maps TabNearByNews.LATEST.ID to
 * LastNewsFragment and any other position to FollowingFragment. It then adds one tab per enum
 * entry and shows the fragment for the tab field. That field is the state every listener shares:
 * selecting a tab updates it and swaps the fragment in. Reselecting a tab, or pressing imvEnd,
 * goes through reload instead.
 */
package com.pelvobex.aroma.ui.news

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.custom.FragmentStateManager
import com.pelvobex.aroma.news.FollowingFragment
import com.pelvobex.aroma.news.LastNewsFragment
import com.pelvobex.aroma.ui.nearby.news.TabNearByNews
import com.pelvobex.aroma.utils.TabLayoutUtils
import kotlinx.android.synthetic.main.fragment_near_by_news.*

/**
 * The "News" tab of the near screen: a "Following" and a "Latest" tab over one frame. Each tab
 * keeps its fragment; reselecting a tab or the reload button rebuilds it.
 */
class NewsFragment : AbstractFragment() {

    private var fragmentStateManager: FragmentStateManager? = null
    // One number serves as a TabLayout position, a TabNearByNews ID and a FragmentStateManager
    // position, so the entry IDs have to equal the tab positions for this to line up. It starts at
    // 0.
    private var tab = 0

    override fun setLayoutView(): Int = R.layout.fragment_near_by_news

    override fun setupView() {
        setTitleReload(getString(R.string.news))
        fragmentStateManager = object : FragmentStateManager(flNews, childFragmentManager) {
            // Any position that is not LATEST.ID gives FollowingFragment, including a position
            // outside the enum.
            override fun getItem(position: Int): Fragment = when (position) {
                TabNearByNews.LATEST.ID -> LastNewsFragment()
                else -> FollowingFragment()
            }
        }

        for (entry in TabNearByNews.values()) {
            // The second argument selects only the tab whose ID equals tab. The listener is
            // attached after this loop, so that first selection triggers no fragment change.
            tabs.addTab(tabs.newTab().setCustomView(TabLayoutUtils.getTabTour(requireContext(), entry.tabName)), entry.ID == tab)
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(selected: TabLayout.Tab?) {
                // A null tab falls back to position 0.
                tab = selected?.position ?: 0
                fragmentStateManager?.changeFragment(tab)
            }

            override fun onTabUnselected(unselected: TabLayout.Tab?) {}

            override fun onTabReselected(reselected: TabLayout.Tab?) {
                reload(reselected?.position ?: tab)
            }
        })
        imvEnd.setOnClickListener { reload(tab) }

        // This call is needed because the first tab was selected before the listener existed, so
        // nothing else would show its fragment.
        fragmentStateManager?.changeFragment(tab)
    }

    // The removal must come first. Calling changeFragment alone would show the fragment the
    // manager still holds for that position.
    private fun reload(position: Int) {
        fragmentStateManager?.removeFragment(position)
        fragmentStateManager?.changeFragment(position)
    }
}
