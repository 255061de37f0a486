/*
 * Covers the launch path, the home screen's tiles, banners and Chaodoi card, the shop-selection
 * menu, and the app's web-view screens, with Robolectric against the StandIns server. Tests that
 * open home wait until `Constants.bestSeller` is filled, which marks the home data as bound.
 * Several checks depend on static state in `Constants`: the best-seller cache, the `keySearch`
 * handoff to the shop, and the `isShowing` shop flag. That state is reset before each test.
 * Started screens are read with `started`, which takes the next intent off the activity's shadow.
 * Web screens are tested by calling their `WebViewClient` and `WebChromeClient` directly with
 * hand-built requests and errors.
 */
package com.pelvobex.aroma.home

import com.pelvobex.aroma.texts
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.firebase.database.FirebaseDatabase
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.model.uimodel.shoponline.BestSeller
import com.pelvobex.aroma.ui.home.HomeActivity
import com.pelvobex.aroma.ui.home.HomeRecommendActivity
import com.pelvobex.aroma.ui.login.LoginActivity
import com.pelvobex.aroma.ui.main.MainActivity
import com.pelvobex.aroma.ui.nearby.NearByActivity
import com.pelvobex.aroma.ui.shopchaodoi.ShopChaodoiActivity
import com.pelvobex.aroma.ui.shopchaodoi.login.model.ChaodoiLoginActivity
import com.pelvobex.aroma.ui.shoponline.ShopOnlineActivity
import com.pelvobex.aroma.ui.shoponline.productdetail.ProductDetailActivity
import com.pelvobex.aroma.ui.splash.SplashScreenActivity
import com.pelvobex.aroma.ui.webview.WebViewAcceptActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.ui.webview.WebViewChaodoiActivity
import com.pelvobex.aroma.ui.webview.WebViewFragment
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Issue 7's launch test, issue 8's home jobs (J1-J5, the Chaodoi card) and issue 23's home and web views, on the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    @Before
    fun setUp() {
        StandIns.start()
        // `openHome` waits for a non-empty `bestSeller`, so a list left from an earlier test would
        // let it return before home had loaded.
        Constants.bestSeller = mutableListOf()
        // Clearing `keySearch` means a category tile must set it again for the catalogue test's
        // check to pass.
        Constants.keySearch = null
    }

    private fun prefs() = SharedPrefUtils(RuntimeEnvironment.getApplication())

    /**
     * A null intent builds home as the launcher would. The splash test passes the intent the
     * splash screen started.
     */
    private fun openHome(intent: Intent? = null): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        StandIns.idleUntil { Constants.bestSeller.isNotEmpty() }
        // Advancing the main looper 200 ms lets work that home posts with a short delay run before
        // the test reads the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return home
    }


    private fun clickItem(rv: RecyclerView, position: Int) {
        // A height of at most 4000 px lets the list bind enough rows for the requested position.
        // An unbound position returns null, and `!!` would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The product names in the search/catalogue grid (SearchProductFragment) of the shop. */
    private fun productsShown(shop: ShopOnlineActivity): List<String> {
        // Before the catalogue fragment is attached the grid is absent, so an empty list keeps the
        // polling in `idleUntil` going instead of throwing.
        val grid = shop.findViewById<ViewGroup>(R.id.rvLayout) ?: return emptyList()
        // Only rows currently laid out are read, and children without a title view are skipped.
        return (0 until grid.childCount).mapNotNull { grid.getChildAt(it).findViewById<TextView>(R.id.tvTitle_productshop_detail)?.text?.toString() }
    }

    private fun <T : View> android.app.Activity.v(id: Int): T = findViewById<T>(id)!!

    private fun started(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity

    /** Issue 7 and J1: the launcher reaches home, which shows the stand-ins' data and asks for no update. */
    @Test
    fun launcherOpensHomeWithTheStandInsData() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // Advancing 1600 ms lets the splash screen's delayed start of the next screen fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val next = started(splash)
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        val home = openHome(next)

        assertEquals(2, home.v<ViewPager>(R.id.imgSlideView).adapter!!.count)
        assertEquals(View.VISIBLE, home.v<View>(R.id.incBanner).visibility)
        val shown = texts(home.window.decorView)
        listOf("กาแฟ", "ชาและโกโก้", "อุปกรณ์", "ไซรัป", "ร้านกาแฟใกล้ฉัน", "โปรโมชั่น", "ช้อปออนไลน์",
            "เมล็ดกาแฟคั่วสด", "ของคู่ลาเต้", "เฉาเดย สั่งวัตถุดิบ", "สั่งวัตถุดิบสำหรับร้านของคุณ")
            .forEach { assertTrue("home shows $it", it in shown) }
        // Best sellers are cached in server order as `BestSeller` entries, with ids 101, 102, 103,
        // 105 and 107.
        assertEquals(listOf("101", "102", "103", "105", "107"), Constants.bestSeller.map { (it as BestSeller).id })
        val call = StandIns.server.requests.single { it.path == "/mobileapp/home/masterdatahome" }
        // The home data request must carry a `secretkey` query parameter. Only its presence is
        // checked.
        assertTrue(call.query.contains("secretkey="))
        assertNull("no update flow and no other screen is started", started(home))
    }

    /** J2: a banner with an http url opens WebViewActivity on it; one without opens nothing. */
    @Test
    fun homeBannerOpensItsPageOnlyForHttpUrls() {
        val banners = StandIns.server.db.seed.shop.homeBanners
        val kept = banners[1].clickUrl
        // A click URL without an http scheme must not open a page. The shared seed value is put
        // back in `finally`.
        banners[1].clickUrl = "promotion/2"
        try {
            val home = openHome()
            val pager = home.v<ViewPager>(R.id.imgSlideView)
            pager.getChildAt(1).performClick()
            assertNull(started(home))

            pager.getChildAt(0).performClick()
            val web = started(home)
            val url = StandIns.server.baseUrl + "/WebApplication/webview/shoppromotion/th/1"
            assertEquals(url, web.getStringExtra(WebViewActivity.EXTRA_URL))
            val page = Robolectric.buildActivity(WebViewActivity::class.java, web).setup().get()
            // The web screen loads the banner URL it received in `EXTRA_URL`.
            assertEquals(url, shadowOf(page.v<WebView>(R.id.wbView)).lastLoadedUrl)
        } finally {
            banners[1].clickUrl = kept
        }
    }

    /** J3: a numeric category tile opens the shop's catalogue tab with that category's products. */
    @Test
    fun categoryTileOpensTheCatalogueOfThatCategory() {
        val home = openHome()
        clickItem(home.v(R.id.rvCategories), 0)
        val shopIntent = started(home)
        assertEquals(ShopOnlineActivity::class.java.name, shopIntent.component!!.className)
        // The shop opens on the tab with `extraType` 1. The category is handed over through the
        // static `Constants.keySearch`, not the intent.
        assertEquals(1, shopIntent.getIntExtra(Constants.extraType, 0))
        assertEquals("5", Constants.keySearch!!.category_id)

        val shop = Robolectric.buildActivity(ShopOnlineActivity::class.java, shopIntent).setup().get()
        StandIns.idleUntil { productsShown(shop).size == 2 }
        assertEquals(listOf("House Blend Coffee Beans", "Latte Ground Coffee"), productsShown(shop))
        // The catalogue request is a form body with `status=catalogview` and the category id,
        // matched with the trailing `&` so that 5 is not a prefix of a longer id.
        assertTrue(StandIns.server.requests.any { it.body.contains("status=catalogview&categoryId=5&") })
    }

    /** J3 branches: a recommend tile with a word as category searches for it; menu 1 opens nearby. */
    @Test
    fun recommendTileSearchesByKeywordAndMenuOneOpensNearby() {
        val home = openHome()
        // Position 1 of the recommend list has a word as its category, so the shop runs a keyword
        // search for "latte" instead of a catalogue view.
        clickItem(home.v(R.id.rvMainRecommend), 1)
        val shop = Robolectric.buildActivity(ShopOnlineActivity::class.java, started(home)).setup().get()
        StandIns.idleUntil { productsShown(shop) == listOf("Latte Ground Coffee", "Vanilla Latte Syrup") }
        assertTrue(StandIns.server.requests.any { it.body.contains("status=search&text=latte&") })

        clickItem(home.v(R.id.rvMainCategories), 0)
        assertEquals(NearByActivity::class.java.name, started(home).component!!.className)
    }

    /** J4: "see more" lists the cached best sellers; a tap opens that product's detail. */
    @Test
    fun moreRecommendedListsBestSellersAndOpensADetail() {
        val home = openHome()
        home.v<View>(R.id.moreDrinkRecipe).performClick()
        val more = Robolectric.buildActivity(HomeRecommendActivity::class.java, started(home)).setup().get()
        val list = more.v<RecyclerView>(R.id.rvLayout)
        // The list shows all five cached best sellers without a new load.
        assertEquals(5, list.adapter!!.itemCount)
        clickItem(list, 0)
        val detail = started(more)
        assertEquals(ProductDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("101", detail.getStringExtra(ProductDetailActivity.EXTRA_PRODUCT_ID))
    }

    /** Issue 8 item 6: the Chaodoi card opens Chaodoi login when signed out, the Chaodoi shop when signed in. */
    @Test
    fun chaodoiCardFollowsTheChaodoiSignIn() {
        val home = openHome()
        home.v<View>(R.id.cv_chao_doi).performClick()
        assertEquals(ChaodoiLoginActivity::class.java.name, started(home).component!!.className)
        // The card reads the Chaodoi sign-in when tapped, so changing the preference without
        // rebuilding home changes where it leads.
        prefs().chaoidoi_Id = 7
        home.v<View>(R.id.cv_chao_doi).performClick()
        assertEquals(ShopChaodoiActivity::class.java.name, started(home).component!!.className)
    }

    /** J5: the select-shop menu applies the saved language and its cards open the shops of a signed-in user. */
    @Test
    fun selectShopMenuAppliesLanguageAndOpensEachShop() {
        // The saved language code "en" sets the menu's locale and maps to the numeric language 0.
        prefs().put(SharedPrefUtils.KEY_SELECT_LANGUAGE, "en")
        prefs().memberId = 1
        prefs().chaoidoi_Id = 7
        val menu = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("en", menu.resources.configuration.locales[0].language)
        assertEquals(0, prefs().language)

        menu.v<View>(R.id.imv_shoponline).performClick()
        assertEquals(ShopOnlineActivity::class.java.name, started(menu).component!!.className)
        // Each shop card sets `Constants.isShopOnline` to match its shop, and the Chaodoi card
        // sets it back to false.
        assertTrue(Constants.isShopOnline)
        menu.v<View>(R.id.imv_shopchaodoi).performClick()
        assertEquals(ShopChaodoiActivity::class.java.name, started(menu).component!!.className)
        assertTrue(!Constants.isShopOnline)
        menu.v<View>(R.id.imvNearByCoffeeShop).performClick()
        assertEquals(NearByActivity::class.java.name, started(menu).component!!.className)
        // After idling, no further screen may have been queued.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull("no update flow is started", started(menu))
    }

    /** J5 gate: signed out, both shop cards open their login screens. */
    @Test
    fun selectShopMenuSendsSignedOutUsersToLogin() {
        val menu = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        menu.v<View>(R.id.imv_shoponline).performClick()
        assertEquals(LoginActivity::class.java.name, started(menu).component!!.className)
        menu.v<View>(R.id.imv_shopchaodoi).performClick()
        assertEquals(ChaodoiLoginActivity::class.java.name, started(menu).component!!.className)
    }

    /** Issue 23: home runs one banner timer and one Firebase listener, and lets both go when it is destroyed. */
    @Test
    fun homeLetsGoOfItsTimerAndListenerWhenDestroyed() {
        // `java.util.Timer` names its threads "Timer-" followed by a number, so their count stands
        // for the live timers.
        fun timers() = Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") }
        val listeners = FirebaseDatabase.getInstance().childListeners
        // The baselines are taken before home is built, because threads and listeners from earlier
        // tests may still exist.
        val before = timers() to listeners.size
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        StandIns.idleUntil { Constants.bestSeller.isNotEmpty() }
        // A second banner response is given directly. The count must then settle at one extra
        // timer, which shows that a repeated response does not leave two timers running.
        home.get().responseBanner(emptyList())
        // A cancelled timer's thread ends a moment later.
        StandIns.idleUntil(2_000) { timers() == before.first + 1 }
        assertEquals(before.second + 1, listeners.size)
        // Destroying home must bring both the timer count and the listener count back to their
        // baselines.
        home.destroy()
        StandIns.idleUntil { timers() == before.first }
        assertEquals(before.second, listeners.size)
    }

    /**
     * A minimal request that supplies only the URL and the main-frame flag that the web clients
     * read; the other values are fixed.
     */
    private fun request(url: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** A page of the web-pages stand-in. */
    private val url = StandIns.server.baseUrl + "/WebApplication/webview/shoppromotion/th/1"

    /**
     * Issue 23: offline, neither a page's resource nor the page itself loads it again, while a failed link goes back to
     * it; the file chooser is answered after the permission prompt.
     */
    @Test
    fun webViewsStopOnFailuresAndAnswerTheChooser() {
        // `ERROR_HOST_LOOKUP` is the code a WebView reports when a host cannot be resolved, as
        // when the device is offline.
        val offline = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "offline"
        }
        val intent = Intent().putExtra(WebViewActivity.EXTRA_TITLE, "Page").putExtra(WebViewActivity.EXTRA_URL, url)
        for (screen in listOf(WebViewAcceptActivity::class.java, WebViewActivity::class.java, WebViewChaodoiActivity::class.java)) {
            val page = Robolectric.buildActivity(screen, intent).setup().get()
            val web = page.v<WebView>(R.id.wbView)
            val client = shadowOf(web).webViewClient
            // The web view is first pointed at `about:blank`, so `lastLoadedUrl` shows whether the
            // error handling loads anything afterwards.
            web.loadUrl("about:blank")
            client.onReceivedError(web, request("$url/logo.png", false), offline)
            // Neither a failed sub-resource nor a failed main-frame load of the page itself may
            // trigger a new load.
            client.onReceivedError(web, request(url, true), offline)
            assertEquals(screen.simpleName, "about:blank", shadowOf(web).lastLoadedUrl)
            client.onReceivedError(web, request("$url/next", true), offline)
            // A main-frame failure on another URL sends the web view back to the screen's page.
            assertEquals(url, shadowOf(web).lastLoadedUrl)
            // `WebViewAcceptActivity` is checked only for error handling, not for the file
            // chooser.
            if (page is WebViewAcceptActivity) continue

            // `chosen` starts as a non-null empty array, so the final null check proves the
            // callback was actually called with null.
            var chosen: Array<Uri>? = arrayOf()
            shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback { chosen = it }, null)
            val asked = shadowOf(page).lastRequestedPermission
            // Every requested permission is denied, so the chooser must be answered with null
            // rather than left waiting.
            page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            assertNull(screen.simpleName, chosen)
        }
    }

    /** Issue 23: the web view fragment loads the page it is given and follows its links. */
    @Test
    fun webViewFragmentLoadsItsPageAndFollowsLinks() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebViewFragment.newInstance(url)
        // `commitNow` attaches the fragment at once, so its view and web view exist on the next
        // line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val web = fragment.requireView().findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The fragment's client loads a followed link itself, so the new URL becomes the last one
        // loaded.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request("$url/next", true))
        assertEquals("$url/next", shadowOf(web).lastLoadedUrl)
    }
}
