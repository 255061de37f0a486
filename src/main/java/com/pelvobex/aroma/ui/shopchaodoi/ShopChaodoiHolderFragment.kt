/*
 * Wraps each shop tab in a container whose child fragment manager holds that tab's own stack of
 * screens. newInstance stores the tab's ordinal in the arguments. onViewCreated reads it back and,
 * only while the frame is empty, puts the tab's root fragment into it, so a child restored by the
 * system is not replaced. open, replace and navigateBack let inner screens push, swap or go back
 * within the tab. Activity results are passed on to every child fragment.
 */
package com.pelvobex.aroma.ui.shopchaodoi

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.widget.FragmentNavigation
import com.pelvobex.aroma.ui.shopchaodoi.chaodoiprofile.ChaodoiProfileFragment
import com.pelvobex.aroma.ui.shopchaodoi.home.ChaodoiShopFragment
import com.pelvobex.aroma.ui.shopchaodoi.promotion.ChaodoiPromotionFragment

import java.util.Objects

class ShopChaodoiHolderFragment : Fragment(), FragmentNavigation {
    private lateinit var holderFrame: FrameLayout

    companion object {
        fun newInstance(tabs: TabsShopChaodoi): ShopChaodoiHolderFragment {
            val fragment = ShopChaodoiHolderFragment()
            val bundle = Bundle()
            // The key is the enum's simple class name and the value is its ordinal, so reordering
            // the enum constants changes which tab a stored index means.
            bundle.putInt(TabsShopChaodoi::class.java.simpleName, tabs.ordinal)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //Loop through all the child fragments and call their onActivityResult method.
        for (fragment in childFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_holder, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        holderFrame = view.findViewById(R.id.holderFrame)
        if (arguments != null) {
            // A missing key yields 0.
            val tabIndex = arguments!!.getInt(TabsShopChaodoi::class.java.simpleName, 0)
            val selectedTab = TabsShopChaodoi.parse(tabIndex)

            if (childFragmentManager.findFragmentById(R.id.holderFrame) == null) {
                val chaoDoiFragment = when (selectedTab) {
                    TabsShopChaodoi.Home -> ChaodoiShopFragment.newInstance()
                    TabsShopChaodoi.Promotion -> ChaodoiPromotionFragment.newInstance()
                    TabsShopChaodoi.Profile -> ChaodoiProfileFragment.newInstance()
                }
                // commitAllowingStateLoss still commits if the state has already been saved, at
                // the risk that this change is lost when the fragment is restored.
                childFragmentManager
                        .beginTransaction()
                        .replace(R.id.holderFrame, chaoDoiFragment)
                        .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Adds the new fragment on top of the current one instead of replacing it, and records a
     * back-stack entry so back pops it. A plain commit throws if it is called after the state has
     * been saved.
     */
    override fun open(fragment: Fragment) {
        childFragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .add(R.id.holderFrame, fragment)
                .commit()
    }

    /**
     * With addToBackStack set, back restores the replaced fragment. Without it, the swap cannot be
     * undone by back.
     */
    override fun replace(fragment: Fragment, addToBackStack: Boolean) {
        if (addToBackStack) {
            childFragmentManager
                    .beginTransaction()
                    .addToBackStack(null)
                    .setReorderingAllowed(true)
                    .replace(R.id.holderFrame, fragment)
                    .commitAllowingStateLoss()
        } else {
            childFragmentManager
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(R.id.holderFrame, fragment)
                    .commitAllowingStateLoss()
        }
    }

    /**
     * Delegates to the activity's back handling. Both branches throw if the fragment is no longer
     * attached.
     */
    override fun navigateBack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull<FragmentActivity>(activity).onBackPressed()
        } else {
            activity!!.onBackPressed()
        }
    }
}
