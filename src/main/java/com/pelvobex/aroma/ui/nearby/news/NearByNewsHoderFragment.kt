/*
 * Holder for one news tab, whose arguments carry a TabNearByNews ID. On its first view creation it
 * places FollowingFragment or LastNewsFragment in holderFrame. As a FragmentNavigation it lets
 * child screens be stacked with open, swapped with replace and popped with navigateBack, all
 * through its own child fragment manager.
 */
package com.pelvobex.aroma.ui.nearby.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.widget.FragmentNavigation
import com.pelvobex.aroma.news.LastNewsFragment
import com.pelvobex.aroma.ui.nearby.news.following.FollowingFragment

class NearByNewsHoderFragment : Fragment(), FragmentNavigation {
    companion object {
        fun newInstance(tabs: TabNearByNews): NearByNewsHoderFragment {
            val fragment = NearByNewsHoderFragment()
            val bundle = Bundle()
            bundle.putInt("tab", tabs.ID)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_holder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument reads as 0, which is the FOLLOWING ID.
        val tab = arguments?.getInt("tab", 0)
        // The first child is added only when holderFrame is empty, so a child restored after
        // recreation is kept instead of being replaced.
        if (childFragmentManager.findFragmentById(R.id.holderFrame) == null) {
            var fragment: Fragment? = null
            if (tab == TabNearByNews.FOLLOWING.ID) fragment = FollowingFragment()
            else if (tab == TabNearByNews.LATEST.ID) fragment = LastNewsFragment()
            childFragmentManager.beginTransaction().replace((R.id.holderFrame), fragment!!)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Adds the new screen on top of the current child and records a back stack entry, so
     * navigateBack can pop it.
     */
    override fun open(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .addToBackStack(null)
            .setReorderingAllowed(true)
            .add(R.id.holderFrame, fragment)
            .commit()
    }

    /**
     * Only when addToBackStack is true can the swap be undone by navigateBack; otherwise back
     * falls through to the activity once no entries remain.
     */
    override fun replace(fragment: Fragment, addToBackStack: Boolean) {

        if (addToBackStack) childFragmentManager.beginTransaction()
            .addToBackStack(null)
            .setReorderingAllowed(true)
            .replace(R.id.flMember, fragment)
            .commitAllowingStateLoss()
        else childFragmentManager.beginTransaction().setReorderingAllowed(true)
            .replace(R.id.flMember, fragment)
            .commitAllowingStateLoss()
    }

    override fun navigateBack() {
        // Pops the screen last stacked by open while there is one; otherwise the activity
        // handles back.
        if (childFragmentManager.backStackEntryCount > 0) childFragmentManager.popBackStack()
        else activity!!.onBackPressed()
    }
}
