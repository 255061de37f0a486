/*
 * Hosts a three-tab shop screen driven by a bottom navigation bar. setupView finds the bar and
 * builds a FragmentStateManager that makes one ShopChaodoiHolderFragment per tab position, then
 * shows position 0. Selecting a tab maps its menu item to a position and switches to it.
 * Reselecting a tab removes that position's fragment and shows it again, which resets the tab. The
 * bar and the manager live in companion fields, so they are shared by every instance and stay null
 * until setupView has run.
 */
package com.pelvobex.aroma.ui.shopchaodoi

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

import java.util.Observable
import java.util.Observer

import kotlinx.android.synthetic.main.activity_main_shoponline.*

class ShopChaodoiActivity : AbstractActivity(), Observer, ShopChaodoiOnClickListener {

    companion object {
        var navigationMenu: BottomNavigationView? = null
        var fragmentStateManager: FragmentStateManager? = null
    }

    override fun setLayoutView(): Int {
        return R.layout.activity_main_shoponline
    }

    override fun setupView() {
        setUpView()
        // The manager is created inside setUpView, so this call has to come after it; the safe
        // call makes it a no-op if the manager is still null.
        fragmentStateManager?.changeFragment(0)
    }

    private fun setUpView() {
        navigationMenu = findViewById<BottomNavigationView>(R.id.navigationShopOnline)
        navigationShopOnline.setItemIconTintList(null)
        // Positions 0 to 2 map to the Home, Promotion and Profile tabs, and any other position
        // falls back to Home.
        fragmentStateManager = object : FragmentStateManager(flShopOnline, supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> ShopChaodoiHolderFragment.newInstance(TabsShopChaodoi.Home)
                    1 -> ShopChaodoiHolderFragment.newInstance(TabsShopChaodoi.Promotion)
                    2 -> ShopChaodoiHolderFragment.newInstance(TabsShopChaodoi.Profile)
                    else -> ShopChaodoiHolderFragment.newInstance(TabsShopChaodoi.Home)
                }
            }
        }
        // The bar is restyled before its listeners are attached.
        removeShiftMode(navigationShopOnline) // align menu
        findViewById<BottomNavigationView>(R.id.navigationShopOnline).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        findViewById<BottomNavigationView>(R.id.navigationShopOnline).setOnNavigationItemReselectedListener(mOnNavigationItemReselectedListener)
    }

    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (getNavPositionFromMenuItem(item)) {
            -1 -> return@OnNavigationItemSelectedListener false
            else -> fragmentStateManager?.changeFragment(getNavPositionFromMenuItem(item))
        }
        // Returning true lets the bar mark the tapped item as selected.
        return@OnNavigationItemSelectedListener true
    }

    private val mOnNavigationItemReselectedListener = BottomNavigationView.OnNavigationItemReselectedListener { item ->
        val position = getNavPositionFromMenuItem(item)
        if (position != -1) {
            // Removing first makes the following changeFragment build the tab anew through
            // getItem, so the tab returns to its root screen.
            fragmentStateManager?.removeFragment(position)
            fragmentStateManager?.changeFragment(position)
        }
    }

    // Any id other than the promotion and profile items maps to 0. For example, the search id set
    // by goToTabSearch makes the selected listener switch to the Home tab.
    private fun getNavPositionFromMenuItem(menuItem: MenuItem): Int {
        return when (menuItem.itemId) {
            R.id.navigationShopOnlinePromotion -> 1
            R.id.navigationShopOnlineProfile -> 2
            else -> 0
        }
    }

    // Uses reflection to clear the private mShiftingMode flag on the menu view, then turns
    // shifting off for each item. If the field cannot be found or written, the exception is logged
    // and the per-item loop is skipped, so the items keep their default behaviour.
    @SuppressLint("RestrictedApi")
    private fun removeShiftMode(view: BottomNavigationView) {
        val menuView = view.getChildAt(0) as BottomNavigationMenuView
        try {
            val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.isAccessible = false
            for (i in 0 until menuView.childCount) {
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                item.setShifting(false)
                val itemData = item.itemData
                // Setting the checked state again makes each item redraw with its current
                // selection after shifting is turned off.
                item.setChecked(itemData.isChecked())
            }
        } catch (e: NoSuchFieldException) {
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field")
        } catch (e: IllegalAccessException) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode")
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        when  {
            o is ShopChaodoiViewModel -> {

            }
        }
    }

    // Setting selectedItemId triggers the selected listener above. The non-null assertion throws
    // if the synthetic view lookup returns null.
    override fun goToTabSearch() {
        navigationShopOnline!!.selectedItemId = R.id.navigationShopOnlineSearch
    }
}
