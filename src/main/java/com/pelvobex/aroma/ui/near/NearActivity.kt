/*
 * Shows three bottom-navigation tabs, Home, News and Profile, each held by a HolderFragment that
 * FragmentStateManager places in flShopOnline. setupView must call setView first, since
 * fragmentStateManager stays null until then and the safe call to changeFragment would otherwise
 * do nothing. Selecting an item switches to that position, while reselecting it removes the
 * position's fragment and then changes to it again. OK activity results are forwarded to the
 * fragments.
 */
package com.pelvobex.aroma.ui.near

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.FragmentStateManager
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

class NearActivity : AbstractActivity() {

    /**
     * Each NearActivity keeps its own manager and navigation view, which go with it when it is
     * destroyed.
     */
    var fragment: Fragment? = null
    var fragmentStateManager: FragmentStateManager? = null
    var navigationMenu: BottomNavigationView? = null

    override fun setupView() {
        setView()
        fragmentStateManager?.changeFragment(0)
    }

    private fun setView() {
        navigationMenu = findViewById(R.id.navigationShopOnline)
        // A null tint list draws the menu icons in their own colours instead of tinting them.
        findViewById<BottomNavigationView>(R.id.navigationShopOnline).itemIconTintList = null
        fragmentStateManager =
            object : FragmentStateManager(findViewById<FrameLayout>(R.id.flShopOnline), supportFragmentManager) {
                // Called with a tab position; anything outside 0..2, e.g. 7, falls back to the
                // Home holder.
                override fun getItem(pos: Int): Fragment {
                    return when (pos) {
                        0 -> HolderFragment.newInstance(TabsNeraBy.Home)
                        1 -> HolderFragment.newInstance(TabsNeraBy.News)
                        2 -> HolderFragment.newInstance(TabsNeraBy.Profile)
                        else -> HolderFragment.newInstance(TabsNeraBy.Home)
                    }
                }
            }
        removeShiftMode(findViewById(R.id.navigationShopOnline))
        findViewById<BottomNavigationView>(R.id.navigationShopOnline).setOnNavigationItemSelectedListener(
            mOnNavigationItemSelectedListener
        )
        findViewById<BottomNavigationView>(R.id.navigationShopOnline).setOnNavigationItemReselectedListener(
            mOnNavigationItemReselectedListener
        )
    }

    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            if (getNavPositionFromMenuItem(item!!) != -1) {
                fragmentStateManager?.changeFragment(getNavPositionFromMenuItem(item))
            }

            true
        }

    private val mOnNavigationItemReselectedListener =
        BottomNavigationView.OnNavigationItemReselectedListener { item ->
            val position = getNavPositionFromMenuItem(item)
            if (position != -1) {
                fragmentStateManager?.removeFragment(position)
                fragmentStateManager?.changeFragment(position)
            }
        }

    private fun getNavPositionFromMenuItem(menuItem: MenuItem): Int {
        return when (menuItem.itemId) {
            R.id.navigationShopOnlineHome -> 0
            R.id.navigationNews -> 1
            R.id.navigationShopOnlineProfile -> 2
            else -> 0
        }
    }

    /**
     * Turns off shifting by writing the private mShiftingMode field through reflection and
     * restoring its access flag afterwards. If the field is missing, the exception is logged and
     * the per-item loop is skipped; setChecked re-applies each item's checked state after
     * setShifting.
     */
    @SuppressLint("RestrictedApi")
    private fun removeShiftMode(view: BottomNavigationView) {
        // The cast sits outside the try, so a first child that is not a BottomNavigationMenuView
        // throws ClassCastException.
        val menuView = view.getChildAt(0) as BottomNavigationMenuView
        try {
            val shiftMode = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftMode.isAccessible = true
            shiftMode.setBoolean(menuView, false)
            shiftMode.isAccessible = false
            for (i in 0 until menuView.childCount) {
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                item.setShifting(false)
                item.setChecked(item.itemData.isChecked)
            }
        } catch (e: NoSuchFieldException) {
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field")
        } catch (e: IllegalAccessException) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Once the activity is finishing, results are dropped before any fragment sees them.
        if (isFinishing) {
            return
        }

        // Only RESULT_OK results are forwarded, so cancelled ones never reach the fragments;
        // HolderFragment passes each one on to its own children.
        if (resultCode == Activity.RESULT_OK) {
            for (fragment in supportFragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun setLayoutView(): Int = R.layout.activity_main
}
