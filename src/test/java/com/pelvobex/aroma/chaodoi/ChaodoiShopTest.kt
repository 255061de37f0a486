/*
 * Exercises the Chaodoi shop activity's tabs with Robolectric: the catalogue, keyword search,
 * promotions, profile and settings. Each test starts signed in through `loggedIn()`, opens
 * `ShopChaodoiActivity` and waits with `StandIns.idleUntil` for asynchronous loads. Lists are read
 * with `shown`, which lays the window out first so RecyclerViews bind their rows. Failures and
 * slow responses are produced by changing `StandIns.server` (`failing`, `db.cfg`, `db.seed`), and
 * started screens are read from the activity's shadow.
 */
package com.pelvobex.aroma.chaodoi

import com.pelvobex.aroma.texts
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.ui.home.HomeActivity
import com.pelvobex.aroma.ui.myprofile.settinglanguage.SettingLanguageActivity
import com.pelvobex.aroma.ui.shopchaodoi.ShopChaodoiActivity
import com.pelvobex.aroma.ui.shopchaodoi.chaodoiprofile.chaodoisetting.ChaodoiSettingActivity
import com.pelvobex.aroma.ui.shopchaodoi.home.ChaodoiShopFragment
import com.pelvobex.aroma.ui.shopchaodoi.login.model.ChaodoiLoginActivity
import com.pelvobex.aroma.ui.shopchaodoi.productdetail.ChaodoiProductDetailActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChaodoiShopTest {
    @Before
    fun setUp() {
        StandIns.start()
        loggedIn()
    }

    /**
     * `setup()` runs the activity through create, start and resume, so its fragments and first
     * loads are under way on return.
     */
    private fun openShop() = Robolectric.buildActivity(ShopChaodoiActivity::class.java).setup().get()

    /**
     * Without the layout pass, a RecyclerView has no child rows and `texts` would find nothing to
     * read.
     */
    private fun shown(shop: ShopChaodoiActivity, id: Int): List<String> {
        shop.layOut()
        return texts(shop.v<View>(id))
    }

    private fun tab(shop: ShopChaodoiActivity, id: Int) {
        shop.v<View>(id).performClick()
        // The always-true condition only gives pending main-looper work a turn after the tab is
        // selected.
        StandIns.idleUntil { true }
    }

    /** J43: category chips from `category`, sub-category chips and the grid from `raw-material`, filtered by category and sub-category; a category without sub-categories hides their row. */
    @Test
    fun catalogueFiltersByCategoryAndSubCategory() {
        // `single` fails unless exactly one seeded item has the rule name "Syrup".
        val syrup = StandIns.server.db.seed.chaodoi.items.single { it.rule_name == "Syrup" }
        // Clearing the item's sub-category leaves the Syrup category with none, which is the case
        // that hides the sub-category row. The seed is shared, so `finally` restores the value
        // even when an assertion fails.
        syrup.sub_cat = ""
        try {
            catalogue()
        } finally {
            syrup.sub_cat = "Syrup"
        }
    }

    private fun catalogue() {
        val shop = openShop()
        // The first product of the default category appearing in the grid shows that the
        // `raw-material` load has been bound.
        StandIns.idleUntil { shown(shop, R.id.rvProductView).contains("Espresso Roast Beans") }
        assertTrue(StandIns.server.requests.any { it.path.endsWith("/chaodoi-order/api/category") })
        // The first category and its first sub-category are selected by default, so only the Beans
        // product of Coffee is listed.
        assertEquals(listOf("Coffee", "Dairy", "Syrup"), shown(shop, R.id.rvCategoryshopSelectView))
        assertEquals(listOf("Beans", "Ground"), shown(shop, R.id.rvSubCategories))
        assertEquals(listOf("Espresso Roast Beans", "520.00 ฿"), shown(shop, R.id.rvProductView))

        clickText(shop.v(R.id.rvSubCategories), "Ground")
        assertEquals(listOf("Arabica Ground Coffee", "480.00 ฿"), shown(shop, R.id.rvProductView))

        // Switching category replaces the sub-category chips as well as the grid.
        clickText(shop.v(R.id.rvCategoryshopSelectView), "Dairy")
        assertEquals(listOf("Powder", "Liquid"), shown(shop, R.id.rvSubCategories))
        assertEquals(listOf("Full Cream Milk Powder", "250.00 ฿", "Non-dairy Creamer", "160.00 ฿"), shown(shop, R.id.rvProductView))

        clickText(shop.v(R.id.rvProductView), "Non-dairy Creamer")
        val detail = shadowOf(shop).nextStartedActivity
        assertEquals(ChaodoiProductDetailActivity::class.java.name, detail.component!!.className)
        // The detail screen gets the tapped product's id as `extra_product_id`; "Non-dairy
        // Creamer" is item 204.
        assertEquals("204", detail.getStringExtra("extra_product_id"))

        clickText(shop.v(R.id.rvCategoryshopSelectView), "Syrup")
        assertEquals(View.GONE, shop.v<View>(R.id.rvSubCategories).visibility)
        assertEquals(listOf("Caramel Syrup", "290.00 ฿"), shown(shop, R.id.rvProductView))
    }

    /** J44: a keyword lists the products whose names contain it; no match, or a failed load, shows "notfound"; leaving the shop or the search before its load is safe. */
    @Test
    fun searchListsMatchesOrNotFound() {
        val cfg = StandIns.server.db.cfg
        // A 1500 ms delay on `raw-material` keeps the load pending while the activity is
        // destroyed.
        cfg.rawMaterialDelayMs = 1500
        val closed = Robolectric.buildActivity(ShopChaodoiActivity::class.java).setup()
        // The shop's home fragment is nested inside a child fragment manager, so the lookup
        // flattens each top-level fragment's children.
        val home = closed.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ChaodoiShopFragment>().single()
        closed.destroy()
        // Sleeping 2000 ms, longer than the 1500 ms delay, lets the response arrive. The idle call
        // that follows then runs any callbacks it posted.
        Thread.sleep(2000)
        ShadowLooper.idleMainLooper()
        // The shorter 300 ms delay stays in force for the searches below.
        cfg.rawMaterialDelayMs = 300
        // The destroyed fragment's product list stays empty, so a response that arrives after
        // destruction is not applied.
        assertTrue(home.chaodoi_all_product.isEmpty())

        val shop = openShop()
        // A search sets the keyword and fires the IME search action. It returns once the result
        // screen, which holds `notfound`, is attached.
        fun search(key: String) {
            val edt = shop.v<EditText>(R.id.edtSearch)
            edt.setText(key)
            edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            StandIns.idleUntil { shop.findViewById<View>(R.id.notfound) != null }
        }
        search("Milk")
        // Going back straight after the first search leaves that 300 ms load in flight. Idling
        // four seconds lets it land on the closed screen.
        shop.onBackPressed()
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS)
        StandIns.idleUntil { shop.findViewById<View>(R.id.notfound) == null }
        search("Milk")
        // The wait requires both bound rows and an adapter count of 2, since rows may bind before
        // the adapter holds every match.
        StandIns.idleUntil { shown(shop, R.id.rvLayout).isNotEmpty() && shop.v<RecyclerView>(R.id.rvLayout).adapter!!.itemCount == 2 }
        // "Milk" matches two product names, each listed with its price.
        assertEquals(listOf("Full Cream Milk Powder", "250.00 ฿", "Sweetened Condensed Milk", "32.00 ฿"), shown(shop, R.id.rvLayout))
        assertEquals(View.GONE, shop.v<View>(R.id.notfound).visibility)

        shop.onBackPressed()
        // Each search starts from the catalogue again, after the result screen has gone.
        StandIns.idleUntil { shop.findViewById<View>(R.id.notfound) == null }
        search("Matcha")
        StandIns.idleUntil { shop.v<View>(R.id.notfound).visibility == View.VISIBLE }
        // For a keyword with no match, the list shows nothing and `notfound` is visible.
        assertEquals(emptyList<String>(), shown(shop, R.id.rvLayout))

        shop.onBackPressed()
        StandIns.idleUntil { shop.findViewById<View>(R.id.notfound) == null }
        StandIns.server.failing += "/raw-material"
        // Requests are counted from here so only the failed search's calls are checked.
        val sent = StandIns.server.requests.size
        search("Milk")
        StandIns.idleUntil { shop.v<View>(R.id.notfound).visibility == View.VISIBLE }
        // After `notfound` shows, a further 300 ms and an idle give any retry time to fire.
        // Exactly one `raw-material` call means the failure is not retried.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(1, StandIns.server.requests.drop(sent).count { it.path.endsWith("/raw-material") })
    }

    /** J50: the promotion tab lists `ShopOnline/getPromotionChaodoi`; a promotion opens its page; a failed load leaves no progress row; back on the home tab its catalogue shows as it first did. */
    @Test
    fun promotionsListAndOpenPage() {
        val shop = openShop()
        StandIns.idleUntil { shown(shop, R.id.rvProductView).isNotEmpty() }
        tab(shop, R.id.navigationShopOnlinePromotion)
        // The promotion list is complete once the adapter holds both promotions.
        StandIns.idleUntil { shop.v<RecyclerView>(R.id.rvPromotion).adapter!!.itemCount == 2 }
        assertTrue(StandIns.server.requests.any { it.path.endsWith("/WebService/api/ShopOnline/getPromotionChaodoi") })
        shop.layOut()
        // The window is laid out first because `findViewHolderForAdapterPosition` returns null for
        // rows that were never bound, and `!!` would then throw.
        shop.v<RecyclerView>(R.id.rvPromotion).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val page = shadowOf(shop).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The second promotion opens the web page for promotion 12 under the Thai path, with its
        // name as the title.
        assertEquals(StandIns.server.baseUrl + "/WebApplication/webview/chaodoipromotion/th/12", page.getStringExtra(WebViewActivity.EXTRA_URL))
        assertEquals("สั่งเยอะลด 100 บาท", page.getStringExtra(WebViewActivity.EXTRA_TITLE))

        // Reselecting the tab loads again.
        StandIns.server.failing += "/getPromotionChaodoi"
        tab(shop, R.id.navigationShopOnlinePromotion)
        // After the failed reload the adapter is empty, so neither the earlier rows nor a progress
        // row remain.
        StandIns.idleUntil { shop.v<RecyclerView>(R.id.rvPromotion).adapter!!.itemCount == 0 }

        tab(shop, R.id.navigationShopOnlineHome)
        StandIns.idleUntil { shown(shop, R.id.rvProductView).isNotEmpty() }
        // Returning to the home tab shows the default first category and first sub-category again.
        assertEquals(listOf("Coffee", "Dairy", "Syrup"), shown(shop, R.id.rvCategoryshopSelectView))
        assertEquals(listOf("Espresso Roast Beans", "520.00 ฿"), shown(shop, R.id.rvProductView))
    }

    /** J51: the profile tab shows the Chaodoi user; order history, transfer, terms and website open their pages. */
    @Test
    fun profileShowsUserAndOpensPages() {
        // With language set to 1, every expected profile URL carries the `th` segment.
        SharedPrefUtils(RuntimeEnvironment.getApplication()).language = 1
        val shop = openShop()
        tab(shop, R.id.navigationShopOnlineProfile)
        // Name and email come from the values `loggedIn()` saved.
        assertEquals("WichaiBoonmee", shop.v<TextView>(R.id.tvName).text.toString())
        assertEquals("buyer01@example.com", shop.v<TextView>(R.id.tvEmail).text.toString())
        // The history and transfer pages end with the saved username "chaodoi01"; the website row
        // opens `Constants.FACEBOOK`.
        val base = Constants.URL_WEB_VIEW
        val pages = mapOf(
            R.id.rvProfileMyHistory to "$base/orderhistoryChaDoi/th/chaodoi01",
            R.id.rvTransfer to "$base/transferChaDoi/th/chaodoi01",
            R.id.rvPolicy to "$base/conditiondetail/th",
            R.id.rvWebsite to Constants.FACEBOOK)
        // `nextStartedActivity` takes each intent off the shadow's queue, so every row is checked
        // against the intent its own click started.
        pages.forEach { (row, url) ->
            shop.v<View>(row).performClick()
            val page = shadowOf(shop).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertEquals(url, page.getStringExtra(WebViewActivity.EXTRA_URL))
        }

        // Signed out, the tab shows the login link, which opens the Chaodoi login.
        SharedPrefUtils(shop).chaoidoi_Id = 0
        // A user id of 0 counts as signed out, and reselecting the tab rebuilds it with the login
        // link.
        tab(shop, R.id.navigationShopOnlineProfile)
        shop.v<View>(R.id.txtLogin).performClick()
        assertEquals(ChaodoiLoginActivity::class.java.name, shadowOf(shop).nextStartedActivity.component!!.className)
    }

    /** J52: settings opens language and rating; logout asks, clears the Chaodoi user (not the badge) and returns home. */
    @Test
    fun settingsLanguageRateAndLogout() {
        // The badge is set to 2 beforehand so the test can show that logout leaves it alone.
        SharedPrefUtils(RuntimeEnvironment.getApplication()).chaodoibadgeCount = 2
        val shop = openShop()
        tab(shop, R.id.navigationShopOnlineProfile)
        shop.v<View>(R.id.imv_setting).performClick()
        val settingIntent = shadowOf(shop).nextStartedActivity
        assertEquals(ChaodoiSettingActivity::class.java.name, settingIntent.component!!.className)
        // The settings screen is built from the intent the gear icon started, so it gets the same
        // extras.
        val setting = Robolectric.buildActivity(ChaodoiSettingActivity::class.java, settingIntent).setup().get()

        setting.v<View>(R.id.btn_setLangue).performClick()
        assertEquals(SettingLanguageActivity::class.java.name, shadowOf(setting).nextStartedActivity.component!!.className)
        setting.v<View>(R.id.btn_rating).performClick()
        val rate = shadowOf(setting).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.pelvobex.aroma", rate.dataString)

        setting.v<View>(R.id.btnLogout).performClick()
        assertEquals(setting.getString(R.string.coffee_logout), dialogText())
        // Until OK is tapped, logout has not cleared anything yet.
        assertEquals(7, SharedPrefUtils(setting).chaoidoi_Id)
        confirmDialog()
        val home = shadowOf(setting).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // The home intent carries `FLAG_ACTIVITY_CLEAR_TASK`, so the shop screens do not stay
        // beneath it.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val prefs = SharedPrefUtils(setting)
        assertEquals(0, prefs.chaoidoi_Id)
        // Logout leaves the username as an empty string, not null.
        assertEquals("", prefs.chaodoi_username)
        assertEquals(2, prefs.chaodoibadgeCount)
    }
}
