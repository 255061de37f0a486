/*
 * Hosts the online shop as four bottom-navigation tabs (Home, Search, Promotion, Profile), each
 * shown as a ShopOnlineHolderFragment through a FragmentStateManager built over flShopOnline. The
 * starting tab comes from the intent's Constants.extraType integer. setupView reads that value and
 * builds the manager and listeners synchronously, then a delayed post selects the matching menu
 * item. Every tab switch goes through the selected listener, which maps the item id to a position
 * and calls changeFragment; that covers a user tap, the delayed selection, and goToTabSearch or
 * goToTabPromotion.
 */
package com.pelvobex.aroma.ui.shoponline

import android.annotation.SuppressLint
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.FragmentStateManager
import com.pelvobex.aroma.utils.Constants
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.android.synthetic.main.activity_main_shop_online.*
import java.lang.reflect.Field
import java.util.Observable
import java.util.Observer

class ShopOnlineActivity : AbstractActivity(), Observer, ShopOnLineOnClickListener {

    companion object {
        /**
         * Held in the companion so other screens can reach the current instance's menu and tab
         * manager; each setUpView overwrites them, and onDestroy releases its own.
         */
        var navigationMenu: BottomNavigationView? = null
        var fragmentStateManager: FragmentStateManager? = null
    }

    /**
     * Starting tab position, expected in 0 to 3; it stays 0 when there is no intent or no extra,
     * and any other value makes initMenu select no item.
     */
    private var extratype: Int? = 0

    override fun update(observable: Observable?, obj: Any?) {
        if (observable is ShopOnlineViewModel) {
            when (obj) {

            }
        }
    }

    override fun setupView() {
        initExtra()
        // Runs before setUpView assigns fragmentStateManager, which a destroyed instance has
        // released, so unless another instance is open this is a no-op and initMenu picks the tab.
        fragmentStateManager?.changeFragment(extratype ?: 0)
        initMenu()
        setUpView()
    }


    override fun setLayoutView(): Int {
        return R.layout.activity_main_shop_online
    }

    private fun initExtra() {
        intent?.let {
            extratype = it.getIntExtra(Constants.extraType, 0)
        }
    }

    private fun setUpView() {
        navigationMenu = navigationShopOnline
        navigationShopOnline.itemIconTintList = null
        // Positions 0 to 3 map to Home, Search, Promotion and Profile holders; any other position
        // builds a Home holder, e.g. getItem(7) gives the Home tab.
        fragmentStateManager = object : FragmentStateManager(
            flShopOnline, supportFragmentManager
        ) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> ShopOnlineHolderFragment.newInstance(TabsShopOnline.Home)
                    1 -> ShopOnlineHolderFragment.newInstance(TabsShopOnline.Search)
                    2 -> ShopOnlineHolderFragment.newInstance(TabsShopOnline.Promotion)
                    3 -> ShopOnlineHolderFragment.newInstance(TabsShopOnline.Profile)
                    else -> ShopOnlineHolderFragment.newInstance(TabsShopOnline.Home)
                }

            }
        }
        // The listeners are installed here, before initMenu's delayed post runs, so the selection
        // that post makes reaches changeFragment.
        removeShiftMode(navigationShopOnline)
        navigationShopOnline.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        navigationShopOnline.setOnNavigationItemReselectedListener(mOnNavigationItemReselectedListener)
    }


    /**
     * When the menu selected change View on activity
     */
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            if (getNavPositionFromMenuItem(item) != -1) {
                // Setting selectedItemId, by a tap or in code, lands here; returning true lets the
                // view mark the item selected, while false would leave the previous item selected.
                fragmentStateManager?.changeFragment(getNavPositionFromMenuItem(item))
                true
            } else false
        }


    private val mOnNavigationItemReselectedListener =
        BottomNavigationView.OnNavigationItemReselectedListener {
            // Tapping the current tab again, e.g. Search, passes position 1 to removeFragment and
            // then to changeFragment, so the tab is removed before it is shown again.
            val index = getNavPositionFromMenuItem(it)
            if (index != -1) {
                fragmentStateManager?.run {
                    removeFragment(index)
                    changeFragment(index)
                }
            }
        }


    /**
     * Maps menu ids to positions 0 to 3 in the same order getItem uses; unknown ids fall back to
     * 0, the Home tab.
     */
    private fun getNavPositionFromMenuItem(menuItem: MenuItem): Int {
        return when (menuItem.itemId) {
            R.id.navigationShopOnlineHome -> {
                0
            }
            R.id.navigationShopOnlineSearch -> {
                1
            }
            R.id.navigationShopOnlinePromotion -> {
                2
            }
            R.id.navigationShopOnlineProfile -> {
                3
            }
            else -> 0
        }

    }

    private fun initMenu() {
        // Shows ll_shop_online and selects the starting item after a 200 ms delay on the main
        // thread, by which time setUpView has created the manager and listeners.
        Handler().postDelayed({
            ll_shop_online.visibility = View.VISIBLE
            when (extratype) {
                0 -> {
                    navigationShopOnline.selectedItemId = R.id.navigationShopOnlineHome
                }
                1 -> {
                    navigationShopOnline.selectedItemId = R.id.navigationShopOnlineSearch
                }
                2 -> {
                    navigationShopOnline.selectedItemId = R.id.navigationShopOnlinePromotion
                }
                3 -> {
                    navigationShopOnline.selectedItemId = R.id.navigationShopOnlineProfile
                }
            }

        }, 200)
    }

    /**
     * Turns off the shifting mode of the bottom navigation items through reflection
     */
    @SuppressLint("RestrictedApi")
    private fun removeShiftMode(view: BottomNavigationView) {
        // Precondition: the view's first child must be a BottomNavigationMenuView. This cast sits
        // outside the try, so only a missing or inaccessible field is caught and logged, and in
        // that case the loop never runs and the items keep their look.
        val menuView = view.getChildAt(0) as BottomNavigationMenuView
        try {
            val shiftingMode: Field = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.isAccessible = false
            for (i in 0 until menuView.childCount) {
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                item.setShifting(false)
                // Reapplies each item's checked state after setShifting, so its look matches the
                // current selection.
                item.setChecked(item.itemData.isChecked)
            }
        } catch (e: NoSuchFieldException) {
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field")
        } catch (e: IllegalAccessException) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode")
        }
    }

    override fun goToTabSearch() {
        // Goes through the selected listener like a tap, so the Search holder is shown via
        // changeFragment.
        navigationShopOnline.selectedItemId = R.id.navigationShopOnlineSearch
    }

    override fun goToTabPromotion() {
        navigationShopOnline.selectedItemId = R.id.navigationShopOnlinePromotion
    }

    /**
     * Releases the companion fields while they still hold this instance's views, so a later
     * launch does not switch tabs on this destroyed manager.
     */
    override fun onDestroy() {
        if (navigationMenu === navigationShopOnline) {
            navigationMenu = null
            fragmentStateManager = null
        }
        super.onDestroy()
    }

}
