/*
 * Hosts one child screen of the nearby tab inside a single frame and lets that child navigate
 * within it. newInstance packs the tab, the province id and the province name into the arguments.
 * onViewCreated reads them back and installs either the map or the store search screen once. The
 * FragmentNavigation methods then stack or swap fragments in that same frame, and activity results
 * are passed on to every child.
 */
package com.pelvobex.aroma.ui.nearby.map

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
import com.pelvobex.aroma.ui.nearby.map.map.MapFragment
import com.pelvobex.aroma.ui.nearby.map.storesearch.StoreSearchFragment
import java.util.Objects

class MapTabHolderFragment : Fragment(), FragmentNavigation {

    private lateinit var holderFrame: FrameLayout
    private var provinceId: Int = 0
    private var provinceName: String = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_holder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        holderFrame = view.findViewById(R.id.holderFrame)

        // Without arguments nothing is shown. The tab comes from the ordinal that newInstance
        // stored under the MapTab class name, and defaults to 0 when that key is missing.
        arguments?.let { args ->
            val holderTabs: MapTab = MapTab.parse(args.getInt(MapTab::class.java.simpleName, 0))
            provinceId = args.getInt(EXTRA_PROVINCE_ID, 0)
            // A missing or null name falls back to the "my location" string, so the non-null
            // assertion holds even when newInstance got a null provinceName.
            provinceName = args.getString(EXTRA_PROVINCE_NAME, getString(R.string.near_by_my_location))!!

            // The child manager restores its own fragments after re-creation, so installing only
            // into an empty frame avoids stacking a second copy on top.
            if (childFragmentManager.findFragmentById(R.id.holderFrame) == null) {
                val fragment = when(holderTabs) {
                    MapTab.Map -> MapFragment()
                    MapTab.StoreList -> StoreSearchFragment.newInstance(provinceId, provinceName)
                }
                // commitAllowingStateLoss lets this run after state was saved, at the cost of the
                // transaction not being restored.
                childFragmentManager.beginTransaction().replace(R.id.holderFrame, fragment).commitAllowingStateLoss()

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to each child, so each child has to ignore request codes it did not
        // start.
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Adds on top and keeps the current child beneath, so back returns to it. Unlike the other
     * transactions here, commit() throws if state was already saved.
     */
    override fun open(fragment: Fragment) {
        childFragmentManager.beginTransaction().addToBackStack(null)
                .setReorderingAllowed(true)
                .add(R.id.holderFrame, fragment).commit()
    }

    override fun replace(fragment: Fragment, addToBackStack: Boolean) {
        // With addToBackStack false the old child is removed for good, and back leaves this
        // holder's frame as it is.
        if (addToBackStack) {
            childFragmentManager.beginTransaction().addToBackStack(null)
                    .setReorderingAllowed(true)
                    .replace(R.id.holderFrame, fragment).commitAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(R.id.holderFrame, fragment).commitAllowingStateLoss()
        }
    }

    override fun navigateBack() {
        // Both branches ask the activity to go back. java.util.Objects exists only from KitKat on,
        // and either path throws if the fragment is detached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(activity)!!.onBackPressed()
        } else {
            activity!!.onBackPressed()
        }
    }

    companion object {

        const val EXTRA_NEAR_BY = "extra_near_by"
        const val EXTRA_PROVINCE_ID = "extra_province_id"
        const val EXTRA_PROVINCE_NAME = "extra_province_name"

        fun newInstance(tabs: MapTab, provinceID: Int, provinceName: String?): MapTabHolderFragment {
            val fragment = MapTabHolderFragment()
            val args = Bundle()

            args.putInt(MapTab::class.java.simpleName, tabs.ordinal)
            args.putInt(EXTRA_PROVINCE_ID, provinceID)
            args.putString(EXTRA_PROVINCE_NAME, provinceName)
            fragment.arguments = args

            return fragment
        }
    }
}
