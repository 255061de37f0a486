/*
 * Wraps one shop tab in its own child fragment stack. newInstance stores the tab's ordinal in the
 * arguments, and onViewCreated turns it back into a TabsShopOnline and places that tab's root
 * screen in holderFrame. Screens inside the tab then push or swap content through the
 * FragmentNavigation methods, all of which target holderFrame via childFragmentManager, and back
 * navigation is handed to the hosting activity.
 */
package com.pelvobex.aroma.ui.shoponline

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
import com.pelvobex.aroma.ui.profile.ProfileFragment
import com.pelvobex.aroma.ui.shoponline.categories.CategoriesFragment
import com.pelvobex.aroma.ui.shoponline.home.ShopOnlineHomeFragment
import com.pelvobex.aroma.ui.shoponline.promotion.ShopOnlinePromotionFragment
import java.util.Objects

class ShopOnlineHolderFragment : Fragment(), FragmentNavigation {
    private var holderFrame: FrameLayout? = null


    companion object {
        fun newInstance(tabs: TabsShopOnline): ShopOnlineHolderFragment {
            val fragment = ShopOnlineHolderFragment()
            val bundle = Bundle()
            // The key is the enum's simple class name, which onViewCreated reads back with the
            // same expression.
            bundle.putInt(TabsShopOnline::class.java.simpleName, tabs.ordinal)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded to every child fragment, so both the root screen and any pushed
        // screens in this tab receive them.
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }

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
        holderFrame = view.findViewById(R.id.holderFrame)
        arguments?.let {
            // A missing key reads as ordinal 0.
            val tab = TabsShopOnline.parse(it.getInt(TabsShopOnline::class.java.simpleName, 0))
            // The root screen is added only when holderFrame is empty; after recreation the child
            // manager has already restored the previous screen, and adding again would stack a
            // duplicate.
            if (childFragmentManager.findFragmentById(R.id.holderFrame) == null) {
                val fragment: Fragment = when (tab) {
                    TabsShopOnline.Home -> ShopOnlineHomeFragment.newInstance()
                    TabsShopOnline.Search -> CategoriesFragment.newInstance(getString(R.string.shop_online_search),"")
                    TabsShopOnline.Promotion -> ShopOnlinePromotionFragment.newInstance()
                    TabsShopOnline.Profile -> ProfileFragment.newInstance(ProfileFragment.TYPE_SHOP_ONLINE)
                }
                childFragmentManager.beginTransaction()
                    .replace(R.id.holderFrame, fragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Adds on top of the current screen and records a back-stack entry, so back returns to the
     * screen below. It uses commit, which throws if state is already saved, unlike the other
     * transactions here.
     */
    override fun open(fragment: Fragment) {
        childFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .setReorderingAllowed(true)
            .add(R.id.holderFrame, fragment)
            .commit()
    }

    override fun replace(fragment: Fragment, addToBackStack: Boolean) {
        // With addToBackStack false, the previous screen is replaced with no entry to return to.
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
     * Both branches call the host activity's onBackPressed and throw NullPointerException if the
     * fragment is detached.
     */
    override fun navigateBack() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                Objects.requireNonNull(activity)!!.onBackPressed()
            }
            else -> {
                activity!!.onBackPressed()
            }
        }
    }
}
