/*
 * Acts as a per-tab container: it picks one child fragment from the TabNearBy ordinal in its
 * arguments and places it in holderFrame. That child can then open, replace or go back through the
 * FragmentNavigation methods. Children stack inside this fragment's child manager, and back
 * presses are handed to the activity. newInstance must be used so that the argument exists.
 */
package com.pelvobex.aroma.ui.nearby

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.widget.FragmentNavigation
import com.pelvobex.aroma.ui.nearby.news.NearByNewsFragment
import com.pelvobex.aroma.ui.nearby.promotion.NearByPromotionFragment
import com.pelvobex.aroma.ui.profile.ProfileFragment

import java.util.Objects

class NearByHolderFragment : Fragment(), FragmentNavigation {
    private var holderFrame: FrameLayout? = null

    companion object {
        fun newInstance(tabs: TabNearBy): NearByHolderFragment {
            val args = Bundle()
            // The tab is stored by ordinal under the enum's simple class name, which is the same
            // key onViewCreated reads.
            args.putInt(TabNearBy::class.java.simpleName, tabs.ordinal)
            val fragment = NearByHolderFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each child fragment receives the result, whatever the request code.
        for (fragment in childFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_holder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        holderFrame = view.findViewById(R.id.holderFrame)
        arguments?.let {
            // A missing argument defaults to ordinal 0.
            val state = it.getInt(TabNearBy::class.java.simpleName, 0)
            val tabState: TabNearBy = TabNearBy.parse(state)
            // The child is created only when holderFrame is empty, so after recreation the
            // restored child is kept and no second copy is added.
            when (childFragmentManager.findFragmentById(R.id.holderFrame) == null) {
                true -> {
                    val fragment: Fragment = when (tabState) {
                        TabNearBy.Promotion -> {
                            NearByPromotionFragment.newInstance()
                        }
                        TabNearBy.News -> {
                            NearByNewsFragment.newInstance()
                        }

                        TabNearBy.Profile -> {
                            ProfileFragment.newInstance(1)
                        }
                    }
                    // commitAllowingStateLoss lets the commit run even after state has been saved,
                    // but the transaction is lost if that state is later restored.
                    childFragmentManager
                        .beginTransaction()
                        .replace(R.id.holderFrame, fragment)
                        .commitAllowingStateLoss()
                }
                else -> {
                }
            }
        }
    }

    /**
     * add keeps the current child under the new one, and the back-stack entry lets a back press
     * remove the added fragment.
     */
    override fun open(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .addToBackStack(null)
            .setReorderingAllowed(true)
            .add(R.id.holderFrame, fragment)
            .commit()
    }

    override fun replace(fragment: Fragment, addToBackStack: Boolean) {
        // When addToBackStack is false, back cannot return to the replaced child.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(activity)!!.onBackPressed()
        } else {
            activity!!.onBackPressed()
        }
    }
}
