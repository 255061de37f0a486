/*
 * Acts as the container for one bottom-navigation tab and keeps that tab's own fragment stack in
 * holderFrame through childFragmentManager. newInstance stores the tab's ordinal in the arguments,
 * and onViewCreated reads it back to put the tab's root fragment into an empty frame. The
 * FragmentNavigation methods let screens inside the tab push, swap or go back, and activity
 * results are passed down to every child.
 */
package com.pelvobex.aroma.ui.near

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractFragment
import com.pelvobex.aroma.custom.widget.FragmentNavigation
import com.pelvobex.aroma.ui.myprofile.MyProfileFragment
import com.pelvobex.aroma.ui.near.descriptions.NearHomeFragment
import com.pelvobex.aroma.ui.news.NewsFragment

// NearActivity navigation fragment
class HolderFragment : Fragment(), FragmentNavigation {

    companion object {
        fun newInstance(tabs: TabsNeraBy): HolderFragment {
            return HolderFragment().apply {
                arguments = Bundle().apply {
                    // The key is the enum's simple class name, and onViewCreated reads the value
                    // back with the same key.
                    putInt(TabsNeraBy::class.java.simpleName, tabs.ordinal)
                }
            }
        }

    }

    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var holderFrame: FrameLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_holder, container, false)
    }

    override fun open(fragment: Fragment) {
        // add keeps the current fragment beneath the new one, and the back stack entry lets back
        // pop it; commit throws IllegalStateException if the host state is already saved.
        childFragmentManager.beginTransaction()
            .addToBackStack(null)
            .setReorderingAllowed(true)
            .add(R.id.holderFrame, fragment)
            .commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        holderFrame = view.findViewById(R.id.holderFrame)

        arguments?.let { arg ->
            var tab: TabsNeraBy
            // A missing key defaults to 0; the !! throws NullPointerException if parse yields null
            // for the stored value.
            tab =
                TabsNeraBy.parse(arg.getInt(TabsNeraBy::class.java.simpleName, 0))!!
            // only add the tab's root fragment when the frame is still empty
            if (childFragmentManager.findFragmentById(R.id.holderFrame) == null) {
                var fragment: AbstractFragment
                // The when has no else, so it must cover every TabsNeraBy constant; adding a
                // constant without a branch fails to compile.
                fragment = when (tab) {
                    // change to Home fragment
                    TabsNeraBy.Home -> {
                        NearHomeFragment()
                    }

                    // change to News fragment
                    TabsNeraBy.News -> {
                        NewsFragment()
                    }

                    // change to Profile fragment
                    TabsNeraBy.Profile -> {
                        MyProfileFragment()
                    }
                }

                // The root goes in without a back stack entry, so back cannot pop the frame empty;
                // commitAllowingStateLoss lets it run even after state is saved.
                childFragmentManager.beginTransaction()
                    .replace(R.id.holderFrame, fragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun replace(fragment: Fragment, addToBackStack: Boolean) {
        if (addToBackStack) {
            childFragmentManager.beginTransaction()
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .replace(R.id.holderFrame, fragment)
                .commitAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.holderFrame, fragment)
                .commitAllowingStateLoss()
        }
    }

    override fun navigateBack() {
        // Both branches end in the activity's onBackPressed; requireActivity throws
        // IllegalStateException when detached, where activity!! throws NullPointerException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requireActivity().onBackPressed()
        } else {
            activity!!.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every child gets every result, with no filtering by request code.
        for (fragment in childFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
