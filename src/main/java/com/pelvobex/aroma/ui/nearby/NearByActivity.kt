/*
 * Hosts three bottom-navigation tabs in the flNearBy container through a FragmentStateManager,
 * each tab a NearByHolderFragment built for one TabNearBy value. setupView wires the navigation
 * view and the manager, then shows position 0. Item ids map to positions 0 to 2, and any other id
 * falls back to 0; selecting or reselecting an item sends that position to the manager. The
 * manager and the navigation view are kept in the companion object, so they are held at class
 * level rather than per instance.
 */
package com.pelvobex.aroma.ui.nearby

import android.annotation.SuppressLint
import android.util.Log
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.FragmentStateManager
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

import kotlinx.android.synthetic.main.activity_near_by.*

import java.util.Observable
import java.util.Observer

class NearByActivity  : Observer, AbstractActivity() {
    override fun setupView() {
        setUpView()
        // This has to run after setUpView, because the manager is only assigned there; called
        // earlier, the safe call would skip it.
        fragmentStateManager?.changeFragment(0)
    }
    private fun setUpView() {
        navigationMenu = findViewById(R.id.navigationNearBy)
        // A null tint list leaves the menu icons in their own drawable colours.
        findViewById<BottomNavigationView>(R.id.navigationNearBy).itemIconTintList = null
        // Positions outside 0 to 2 fall back to the Promotion tab.
        fragmentStateManager = object : FragmentStateManager(flNearBy, supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> NearByHolderFragment.newInstance(TabNearBy.Promotion)
                    1 -> NearByHolderFragment.newInstance(TabNearBy.News)
                    2 -> NearByHolderFragment.newInstance(TabNearBy.Profile)
                    else -> NearByHolderFragment.newInstance(TabNearBy.Promotion)
                }
            }
        }
        removeShiftMode(navigationNearBy)
        findViewById<BottomNavigationView>(R.id.navigationNearBy).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        findViewById<BottomNavigationView>(R.id.navigationNearBy).setOnNavigationItemReselectedListener(mOnNavigationItemReselectedListener)
    }

    private val mOnNavigationItemReselectedListener = BottomNavigationView.OnNavigationItemReselectedListener { item ->
        if (getNavPositionFromMenuItem(item) != -1) {
            fragmentStateManager?.removeFragment(getNavPositionFromMenuItem(item))
            fragmentStateManager?.changeFragment(getNavPositionFromMenuItem(item))
        } }

    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        if (getNavPositionFromMenuItem(item) != -1) {
            fragmentStateManager?.changeFragment(getNavPositionFromMenuItem(item))
            // Returning true lets the navigation view mark the item as selected, while false
            // leaves the selection unchanged.
            return@OnNavigationItemSelectedListener true
        }
        false
    }

    /**
     * navigationNews gives 1, navigationShopOnlineProfile gives 2, and every other id, including
     * the first tab's, gives 0.
     */
    private fun getNavPositionFromMenuItem(menuItem: MenuItem): Int {
        return when (menuItem.itemId) {
            R.id.navigationNews -> 1
            R.id.navigationShopOnlineProfile -> 2
            else -> 0
        }

    }
    /**
     * Remove shift mode function to show all icon same size
     * @param view
     */
    @SuppressLint("RestrictedApi")
    private fun removeShiftMode(view: BottomNavigationView) {
        val menuView = view.getChildAt(0) as BottomNavigationMenuView
        try {
            // Reads the private mShiftingMode field of the menu view by reflection. If the field
            // is absent, a NoSuchFieldException is logged and the item loop is skipped, so the
            // items keep their default shifting.
            val shiftingMode = menuView::class.java.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.isAccessible = false
            for (i in 0 until menuView.childCount) {
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                item.setShifting(false)
                // Re-applying each item's checked state refreshes its view after the shifting flag
                // changes.
                item.setChecked(item.itemData.isChecked)
            }
        } catch (e: NoSuchFieldException) {
            Log.e(
                "ERROR NO SUCH FIELD",
                "Unable to get shift mode field"
            )
        } catch (e: IllegalAccessException) {
            Log.e(
                "ERROR ILLEGAL ALG",
                "Unable to change value of shift mode"
            )
        }
    }
    override fun update(observable: Observable?, arg: Any?) {
        if (observable is NearByViewModel) {

        }
    }

    override fun setLayoutView(): Int {
        return R.layout.activity_near_by
    }

    companion object {
        var fragmentStateManager: FragmentStateManager? = null
        var navigationMenu: BottomNavigationView? = null
    }
}
