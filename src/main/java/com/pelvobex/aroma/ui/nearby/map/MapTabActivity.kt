/*
 * Hosts the nearby-store screen as two bottom-navigation tabs, store list and map, each a
 * MapTabHolderFragment for the province given in the intent. setupView reads the extras, observes
 * a MapTabViewModel, builds the FragmentStateManager and menu listeners, and then opens the tab
 * that the type extra asks for. Picking a menu item, by tap or through goToMap and goToStoreList,
 * reaches changeFragment with position 0 or 1. Results from other activities are passed on to the
 * attached fragments.
 */
package com.pelvobex.aroma.ui.nearby.map

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.FragmentStateManager
import com.pelvobex.aroma.custom.RequestPermissionHandler
import com.pelvobex.aroma.model.uimodel.NearBy
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.activity_map_tab.*
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

class MapTabActivity : AbstractActivity(), Observer, MapNavigationListener {
    companion object {
        const val KEY_MENU_TYPE = "type"
        const val EXTRA_PROVINCE_ID = "extra_province_id"
        const val EXTRA_PROVINCE_NAME = "extra_province_name"
        const val EXTRA_NEAR_BY = "extra_near_by"
        /**
         * These two values serve as the type extra, the menu position and the FragmentStateManager
         * position alike: 0 is the store list and 1 is the map.
         */
        const val EXTRA_STORE_LIST = 0
        const val EXTRA_MAP = 1
    }
    /**
     * Each MapTabActivity keeps its own handler, navigation view and manager, which go with it
     * when it is destroyed.
     */
    var mRequestPermissionHandler: RequestPermissionHandler? =
        null
    var navigationMenu: BottomNavigationView? = null
    var fragmentStateManager: FragmentStateManager? = null

    private var provinceId: Int = 0
    private var type: Int = 0
    private var provinceName: String? = "" // province name
    var nearBy: List<NearBy> = ArrayList()
    private var mapTabViewModel: MapTabViewModel? = null
    override fun setLayoutView(): Int = R.layout.activity_map_tab

    override fun setupView() {
        intent?.let {
            type = it.getIntExtra(KEY_MENU_TYPE, EXTRA_STORE_LIST)
            provinceId = it.getIntExtra(EXTRA_PROVINCE_ID, 0)
            provinceName = it.getStringExtra(EXTRA_PROVINCE_NAME)
        }
        // The intent values must be read before the fragment manager is built, because getItem
        // reads provinceId and provinceName when it creates each tab. setSelectTab comes last
        // because it needs fragmentStateManager and navigationMenu.
        initViewModel()
        setUpView()
        mRequestPermissionHandler =
            RequestPermissionHandler()
        setSelectTab()
    }

    private fun setUpView() {
        navigationMenu = this.findViewById(R.id.navigationMap)
        fragmentStateManager = object : FragmentStateManager(fragmentContainer, supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> MapTabHolderFragment.newInstance(MapTab.StoreList, provinceId, provinceName)
                    1 -> MapTabHolderFragment.newInstance(MapTab.Map, provinceId, provinceName)
                    else -> {
                        MapTabHolderFragment.newInstance(MapTab.StoreList, provinceId, provinceName)
                    }
                }
            }
        }
        navigationMap.removeShiftMode()
        this.findViewById<BottomNavigationView>(R.id.navigationMap)
            .setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        this.findViewById<BottomNavigationView>(R.id.navigationMap)
            .setOnNavigationItemReselectedListener(mOnNavigationItemReselectedListener)
    }

    private fun getNavPositionFromMenuItem(menuItem: MenuItem): Int {
        // Only the map item maps to position 1; any other item id, including the store item, gives
        // 0.
        return if (menuItem.itemId == R.id.navigation_map_map)
            EXTRA_MAP
        else
            EXTRA_STORE_LIST
    }

    /**
     * Stops the bottom bar from shifting by clearing the menu view's private mShiftingMode field
     * through reflection and marking each item as not shifting. It calls setChecked again with the
     * current state so that each item redraws. If the field is missing or can't be written, the
     * error is logged and the bar keeps its default look.
     */
    private fun BottomNavigationView.removeShiftMode() {
        val menuView = getChildAt(0) as BottomNavigationMenuView
        try {
            val shiftingMode = menuView::class.java.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.isAccessible = false
            for (i in 0 until menuView.childCount) {
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                item.setShifting(false)
                // set once again checked value, so view will be updated
                item.setChecked(item.itemData.isChecked)
            }
        } catch (e: NoSuchFieldException) {
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field")
        } catch (e: IllegalAccessException) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode")
        }
    }

    private fun initViewModel() {
        mapTabViewModel =
            MapTabViewModel(this)
        mapTabViewModel?.let {
            setupObserver(it)
        }
    }

    private fun setupObserver(observable: Observable) {
        observable.addObserver(this)
    }

    override fun update(observable: Observable?, arg: Any?) {
        when (observable) {
            is MapTabViewModel -> {
            }
        }
    }

    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->

            if (getNavPositionFromMenuItem(item) == -1) {
                return@OnNavigationItemSelectedListener false
            } else {
                fragmentStateManager?.changeFragment(getNavPositionFromMenuItem(item))
                // Returning true lets the bottom bar mark the tapped item as selected.
                return@OnNavigationItemSelectedListener true
            }
        }

    private val mOnNavigationItemReselectedListener =
        BottomNavigationView.OnNavigationItemReselectedListener { item ->
            if (getNavPositionFromMenuItem(item) != -1) {
                // Reselecting the current tab calls removeFragment and then changeFragment for the
                // same position; getItem above supplies the fragment for a position.
                fragmentStateManager?.removeFragment(
                    getNavPositionFromMenuItem(
                        item
                    )
                )
                fragmentStateManager?.changeFragment(
                    getNavPositionFromMenuItem(
                        item
                    )
                )
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A finishing activity does not forward results to its fragments.
        if (isFinishing) {
            return
        }

        if (resultCode == Activity.RESULT_OK) {
            val fragmentManager = supportFragmentManager
            // Only RESULT_OK results are forwarded, whatever the request code, and every fragment
            // now in the support fragment manager receives them.
            for (fragment in fragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun goToStoreList() {
        // Setting selectedItemId fires the selection listener, which switches the fragment.
        // navigationMenu is only set in setUpView, so a call made before that throws.
        navigationMenu!!.selectedItemId = R.id.navigation_map_store
    }

    override fun goToMap() {
        navigationMenu!!.selectedItemId = R.id.navigation_map_map
    }

    private fun setSelectTab() {
        // The map tab is opened through the menu so the bottom bar shows it as selected; otherwise
        // position 0 is shown directly without touching the menu.
        if (type == EXTRA_MAP) {
            goToMap()
        } else {
            fragmentStateManager?.changeFragment(0)
        }
    }
}
