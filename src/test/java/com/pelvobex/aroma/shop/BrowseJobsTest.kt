/*
 * Tests the shop-online screens under Robolectric against StandIns.server: the home tab, drink
 * recipes, the catalogue with its category chips and sub-categories, keyword and category search,
 * and product detail. Each test opens ShopOnlineActivity on a tab through shop(), or
 * ProductDetailActivity through detail(), and waits with StandIns.idleUntil for rows to arrive. It
 * then compares those rows with server.db data or fixed values, taps them, and checks the started
 * intents and request bodies. top() reads the fragment on the current tab's child back stack, so a
 * pushed catalogue or search screen is found there. Tests that shrink server.db.cfg.pageSize to
 * force paging put it back to 10 in finally, and setUp resets the static state shared between
 * screens.
 */
package com.pelvobex.aroma.shop

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.base.adapter.BaseListAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.base.model.NoItem
import com.pelvobex.aroma.custom.RxBus
import com.pelvobex.aroma.model.request.UpdateBadgeModel
import com.pelvobex.aroma.model.uimodel.DrinkRecip
import com.pelvobex.aroma.model.uimodel.KeySearchModel
import com.pelvobex.aroma.model.uimodel.shoponline.BestSeller
import com.pelvobex.aroma.model.uimodel.shoponline.CategoriesType
import com.pelvobex.aroma.model.uimodel.shoponline.Categories
import com.pelvobex.aroma.model.uimodel.shoponline.ProductCategory
import com.pelvobex.aroma.model.uimodel.shoponline.SubCategories
import com.pelvobex.aroma.model.servicemodel.ProductRecommendModel
import com.pelvobex.aroma.ui.nearby.map.MapTabActivity
import com.pelvobex.aroma.ui.shoponline.ShopOnlineActivity
import com.pelvobex.aroma.ui.shoponline.categories.CategoriesFragment
import com.pelvobex.aroma.ui.shoponline.home.drinkrecipe.DrinkRecipeFragment
import com.pelvobex.aroma.ui.shoponline.productdetail.ProductDetailActivity
import com.pelvobex.aroma.ui.shoponline.searchproduct.SearchProductFragment
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Shop-online browsing: home (J18), drink recipes (J19), catalogue (J20), search (J21), product detail (J22). */
@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest {
    private val server = StandIns.server
    /**
     * The Robolectric application, used to build intents and the shared prefs.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandIns.start()
        // With keySearch set, the catalogue tab opens with a SearchProductFragment on top (see
        // categorySearchFromHomePagesByCategoryId), so it is cleared for every test.
        Constants.keySearch = null
        // Language 0 gives the English names the assertions compare, such as name_en for
        // categories.
        SharedPrefUtils(app).language = 0
        ShopOnlineActivity.fragmentStateManager = null  // an earlier test's shop is never closed
    }

    @Test
    fun shopHomeShowsTheStandInsAndOpensProductCategoryAndMap() {
        // Tab 0 is the shop home.
        val act = shop(0)
        val home = top(act)
        val bestSellers = home.list(R.id.rvBestSeller)
        // Both lists are awaited by item type, so rows of any other kind do not end the wait
        // early.
        StandIns.idleUntil { items(bestSellers).any { it is BestSeller } && items(home.list(R.id.rvDrinkRecipe)).any { it is DrinkRecip } }
        val shop = server.db.seed.shop
        // Banner pages, best sellers and categories are checked against the seed data itself, in
        // seed order.
        assertEquals(shop.homeBanners.size, home.requireView().findViewById<ViewPager>(R.id.imgSlideView)!!.adapter!!.count)
        assertEquals(shop.products.filter { it.bestSeller }.map { it.name }, items(bestSellers).map { (it as BestSeller).name })
        assertEquals(shop.categories.map { it.name_en }, items(home.list(R.id.rvCategories)).map { (it as Categories).name })
        assertEquals(listOf("Iced latte", "Thai iced tea", "Caramel macchiato"), items(home.list(R.id.rvDrinkRecipe)).map { (it as DrinkRecip).title })
        assertTrue(server.requests.any { it.path.endsWith("/mobileapp/home/masterdatahome") && it.query.contains("secretkey=YOUR_SECRET_KEY") })

        // The first best seller opens ProductDetailActivity for product 101.
        click(bestSellers, 0)
        shadowOf(act).nextStartedActivity.let {
            assertEquals(ProductDetailActivity::class.java.name, it.component!!.className)
            assertEquals("101", it.getStringExtra(ProductDetailActivity.EXTRA_PRODUCT_ID))
        }
        // The third category pushes a CategoriesFragment for id 7 onto the tab's own stack; idle()
        // lets that transaction commit before top() reads it.
        click(home.list(R.id.rvCategories), 2)
        idle()
        val catalogue = top(act) as CategoriesFragment
        assertEquals("7", catalogue.requireArguments().getString(CategoriesFragment.EXTRA_CATEGORIES_ID))
        StandIns.idleUntil { items(catalogue.list(R.id.rvProductView)).any { it is ProductCategory } }
        assertEquals(listOf("Moka Pot 3 Cups", "Milk Frothing Pitcher"), names(catalogue.list(R.id.rvProductView)))

        // The map icon starts MapTabActivity with type 0.
        home.requireView().findViewById<ImageView>(R.id.icMap)!!.performClick()
        shadowOf(act).nextStartedActivity.let {
            assertEquals(MapTabActivity::class.java.name, it.component!!.className)
            assertEquals(0, it.getIntExtra("type", -1))
        }

        // The banner gets its click listener only once the home data has arrived, so the test
        // waits for it before clicking.
        val banner = home.requireView().findViewById<View>(R.id.imvBanner)!!
        StandIns.idleUntil { banner.hasOnClickListeners() }
        banner.performClick()
        // The banner click fetches banner 1 before it starts the web page, so the start is awaited
        // instead of read at once.
        StandIns.idleUntil { shadowOf(act).peekNextStartedActivity() != null }
        assertTrue(server.requests.any { it.path.endsWith("Banner/getBannerById/1") })
        shadowOf(act).nextStartedActivity.let {
            assertEquals(WebViewActivity::class.java.name, it.component!!.className)
            assertEquals("เทศกาลกาแฟ", it.getStringExtra(WebViewActivity.EXTRA_TITLE))
            assertEquals(server.baseUrl + "/WebApplication/webview/banner/th/1", it.getStringExtra(WebViewActivity.EXTRA_URL))
        }
    }

    @Test
    fun shopHomeAndRecipesWhenTheServerFails() {
        // Both the home data and the recipe list fail for this test.
        server.failing += listOf("home/masterdatahome", "ShopOnline/getDrinkrecipe")
        val act = shop(0)
        // The wait also needs the progress dialog closed, so a failed load must still dismiss it.
        StandIns.idleUntil { server.requests.any { it.path.endsWith("home/masterdatahome") } && !ShadowDialog.getLatestDialog().isShowing }
        top(act).requireView().findViewById<View>(R.id.moreDrinkRecipe)!!.performClick()
        idle()
        val recipes = (top(act) as DrinkRecipeFragment).list(R.id.rvLayout)
        // A failed recipe load leaves exactly one NoItem row.
        StandIns.idleUntil { items(recipes).singleOrNull() is NoItem }
    }

    @Test
    fun closedShopStopsItsBannerTimerAndLetsGoOfItsTabs() {
        // java.util.Timer threads are named Timer-N by default; taking a snapshot before the shop
        // opens keeps timers from other tests out of the comparison.
        fun timers() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet()
        val before = timers()
        val intent = Intent(app, ShopOnlineActivity::class.java).putExtra(Constants.extraType, 0)
        val closed = Robolectric.buildActivity(ShopOnlineActivity::class.java, intent).setup()
        // A new timer thread shows that the banner slider has started.
        StandIns.idleUntil { (timers() - before).isNotEmpty() }
        // The full pause, stop and destroy sequence is what must null the shared
        // fragmentStateManager and end the timer thread.
        closed.pause().stop().destroy()
        assertNull(ShopOnlineActivity.fragmentStateManager)
        StandIns.idleUntil { (timers() - before).isEmpty() }
    }

    @Test
    fun drinkRecipesListThenRecipePageWithShare() {
        val act = shop(0)
        top(act).requireView().findViewById<View>(R.id.moreDrinkRecipe)!!.performClick()
        idle()
        val recipes = top(act) as DrinkRecipeFragment
        val list = recipes.list(R.id.rvLayout)
        StandIns.idleUntil { items(list).any { it is DrinkRecip } }
        // All three rows come from the single page-1 request made in English (language 0).
        assertEquals(3, items(list).size)
        assertTrue(server.requests.any { it.path.endsWith("ShopOnline/getDrinkrecipe") && it.query == "_language=0&page=1" })

        // Row 1 is recipe 2, so the page URL is DRINK_RECIPE plus en/2; that same URL must reach
        // the web view and the share text.
        click(list, 1)
        val intent = shadowOf(act).nextStartedActivity
        val url = Constants.DRINK_RECIPE + "en/2"
        assertEquals(url, intent.getStringExtra(WebViewActivity.EXTRA_URL))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("Thai iced tea", page.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.wbView)!!).lastLoadedUrl)
        // The share icon wraps a text intent in a chooser, with the recipe title as its subject.
        page.findViewById<ImageView>(R.id.imvEnd)!!.performClick()
        val share = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(url, sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Thai iced tea", sent.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun catalogueChipsProductsPagingAndEmptyCategory() {
        val act = shop(1)
        val catalogue = top(act) as CategoriesFragment
        val chips = catalogue.list(R.id.rvCategoryshopSelectView)
        val products = catalogue.list(R.id.rvProductView)
        // Five chips and a first product page must both arrive before the checks run.
        StandIns.idleUntil { items(chips).size == 5 && names(products).isNotEmpty() }
        assertEquals(listOf("5", "6", "7", "8", "9"), items(chips).map { (it as CategoriesType).categories_id })
        assertEquals(listOf("Coffee beans", "Ground coffee"), items(catalogue.list(R.id.rvSubCategories)).map { (it as SubCategories).name })
        assertEquals(listOf("House Blend Coffee Beans"), names(products))
        // The first load is a form-encoded POST body naming categoryId 51 and page 1.
        assertTrue(server.requests.any { it.path.endsWith("catalogview/masterdatacatalogview") &&
            it.body == "secretkey=YOUR_SECRET_KEY&status=catalogview&categoryId=51&pageNumber=1" })

        // settle() runs first so that a late page-1 answer cannot replace the rows after the next
        // click.
        settle()
        // The sub-category row's listener sits on tvType, so the tap goes there.
        click(catalogue.list(R.id.rvSubCategories), 1, R.id.tvType)
        StandIns.idleUntil { names(products) == listOf("Latte Ground Coffee") }

        // One product per page makes a second page necessary for any category with two products;
        // finally restores the size of 10 for later tests.
        server.db.cfg.pageSize = 1
        try {
            // Chip 3 is category 8, and its products page under categoryId 81, so scrolling to the
            // end must request page 2 and append Vanilla Latte Syrup after Caramel Syrup.
            click(chips, 3)
            StandIns.idleUntil { names(products) == listOf("Caramel Syrup") }
            settle()
            // Clearing the log makes the page-2 check below see only requests sent by this scroll.
            server.requests.clear()
            scrollToEnd(products)
            StandIns.idleUntil { names(products) == listOf("Caramel Syrup", "Vanilla Latte Syrup") }
            assertTrue(server.requests.any { it.body.endsWith("status=catalogview&categoryId=81&pageNumber=2") })
            click(products, 1)
            assertEquals("108", shadowOf(act).nextStartedActivity.getStringExtra(ProductDetailActivity.EXTRA_PRODUCT_ID))

            // Chip 2 (category 7) pages the same way, so each chip reaches its own second page,
            // not only the first chip tried.
            click(chips, 2)
            StandIns.idleUntil { names(products) == listOf("Moka Pot 3 Cups") }
            settle()
            scrollToEnd(products)
            StandIns.idleUntil { names(products) == listOf("Moka Pot 3 Cups", "Milk Frothing Pitcher") }
        } finally {
            server.db.cfg.pageSize = 10
        }

        // Chip 4 has no products: the list holds a single NoItem row and the sub-category list is
        // hidden.
        click(chips, 4)
        StandIns.idleUntil { items(products).singleOrNull() is NoItem }
        assertEquals(View.GONE, catalogue.list(R.id.rvSubCategories).visibility)
    }

    @Test
    fun searchByKeywordWithPaging() {
        val act = shop(1)
        // With a page size of 1, each scroll to the end adds at most one result.
        server.db.cfg.pageSize = 1
        try {
            search(act, "coffee")
            val results = top(act) as SearchProductFragment
            val list = results.list(R.id.rvLayout)
            StandIns.idleUntil { names(list) == listOf("House Blend Coffee Beans") }
            assertTrue(server.requests.any { it.body == "secretkey=YOUR_SECRET_KEY&status=search&text=coffee&pageNumber=1" })
            scrollToEnd(list)
            StandIns.idleUntil { names(list) == listOf("House Blend Coffee Beans", "Latte Ground Coffee") }
            assertTrue(server.requests.any { it.body.endsWith("status=search&text=coffee&pageNumber=2") })
            // With catalogview failing, the page-3 request goes out but the list keeps its two
            // rows.
            server.failing += "catalogview/masterdatacatalogview"
            scrollToEnd(list)
            StandIns.idleUntil { server.requests.any { it.body.endsWith("status=search&text=coffee&pageNumber=3") } }
            settle()
            assertEquals(listOf("House Blend Coffee Beans", "Latte Ground Coffee"), names(list))
            // Once the failure is lifted, another scroll sends page 3 again, so a failed page is
            // requested again rather than skipped.
            server.failing.clear()
            server.requests.clear()
            scrollToEnd(list)
            StandIns.idleUntil { server.requests.any { it.body.endsWith("status=search&text=coffee&pageNumber=3") } }
            // The successful page 3 adds no rows and leaves notfound hidden, since results are
            // already listed.
            settle()
            assertEquals(listOf("House Blend Coffee Beans", "Latte Ground Coffee"), names(list))
            assertEquals(View.GONE, results.requireView().findViewById<View>(R.id.notfound)!!.visibility)
            click(list, 1)
            assertEquals("102", shadowOf(act).nextStartedActivity.getStringExtra(ProductDetailActivity.EXTRA_PRODUCT_ID))
        } finally {
            server.db.cfg.pageSize = 10
        }
    }

    @Test
    fun searchWithoutMatchShowsNotFoundAndBlankOnlyClosesKeyboard() {
        val act = shop(1)
        val catalogue = top(act)
        server.requests.clear()
        // A blank query sends nothing and pushes no screen, so the same catalogue fragment stays
        // on top.
        search(act, "   ")
        assertTrue(top(act) === catalogue)
        assertFalse(server.requests.any { it.body.contains("status=search") })

        // No match shows notfound with an empty list, not a NoItem row.
        search(act, "zzz")
        val results = top(act) as SearchProductFragment
        StandIns.idleUntil { results.requireView().findViewById<View>(R.id.notfound)!!.visibility == View.VISIBLE }
        assertTrue(items(results.list(R.id.rvLayout)).isEmpty())
    }

    @Test
    fun categorySearchFromHomePagesByCategoryId() {
        // A keySearch with category 8 makes the catalogue tab open a SearchProductFragment that
        // pages by categoryId rather than by text.
        Constants.keySearch = KeySearchModel("Syrups", "native", "8")
        server.db.cfg.pageSize = 1
        try {
            val list = (top(shop(1)) as SearchProductFragment).list(R.id.rvLayout)
            StandIns.idleUntil { names(list) == listOf("Caramel Syrup") }
            scrollToEnd(list)
            StandIns.idleUntil { names(list) == listOf("Caramel Syrup", "Vanilla Latte Syrup") }
            assertTrue(server.requests.any { it.body.endsWith("status=catalogview&categoryId=8&pageNumber=2") })
        } finally {
            server.db.cfg.pageSize = 10
        }
        // keySearch is still set, so the second shop opens the same category search, which this
        // time fails into one NoItem row.
        server.failing += "catalogview/masterdatacatalogview"
        val failed = (top(shop(1)) as SearchProductFragment).list(R.id.rvLayout)
        StandIns.idleUntil { items(failed).singleOrNull() is NoItem }
    }

    @Test
    fun catalogueAndSearchShowNoItemWhenTheServerFails() {
        // With the load failing from the start, the catalogue shows one NoItem row and closes its
        // progress dialog; a keyword search, sent to the same endpoint, then fails the same way.
        server.failing += "catalogview/masterdatacatalogview"
        val act = shop(1)
        val products = top(act).list(R.id.rvProductView)
        StandIns.idleUntil { items(products).singleOrNull() is NoItem && !ShadowDialog.getLatestDialog().isShowing }
        search(act, "coffee")
        val results = (top(act) as SearchProductFragment).list(R.id.rvLayout)
        StandIns.idleUntil { items(results).singleOrNull() is NoItem }
    }

    @Test
    fun productDetailShowsImagesPriceDescriptionAndRecommended() {
        val act = detail("101")
        StandIns.idleUntil { act.findViewById<TextView>(R.id.tvTitle_detail)!!.text.isNotEmpty() }
        assertEquals("House Blend Coffee Beans", act.findViewById<TextView>(R.id.tvTitle_detail)!!.text.toString())
        // The price shows two decimals with the baht sign after it.
        assertEquals("350.00 ฿", act.findViewById<TextView>(R.id.tv_home_price_detail)!!.text.toString())
        // The counter shows the current page plus one over the page count, so moving the slider to
        // index 1 of 2 gives 2/2.
        assertEquals("1/2", act.findViewById<TextView>(R.id.textSlide)!!.text.toString())
        act.findViewById<ViewPager>(R.id.imgSlideView)!!.currentItem = 1
        assertEquals("2/2", act.findViewById<TextView>(R.id.textSlide)!!.text.toString())
        // The description is loaded as HTML data with a base URL and must contain the product's
        // description text.
        val html = shadowOf(act.findViewById<WebView>(R.id.webViewDescription)!!).lastLoadDataWithBaseURL.data
        assertTrue(html.contains(server.db.product("101")!!.description))
        val recommended = act.findViewById<RecyclerView>(R.id.productRecommendRecycler)!!
        // The recommended products are 102 and 107, in that order; tapping the second opens 107.
        assertEquals(listOf("102", "107"), items(recommended).map { (it as ProductRecommendModel).productId })
        assertEquals(View.GONE, act.findViewById<View>(R.id.tv_stock)!!.visibility)
        assertTrue(act.findViewById<Button>(R.id.btnAddToCart_detail)!!.isClickable)
        click(recommended, 1)
        assertEquals("107", shadowOf(act).nextStartedActivity.getStringExtra(ProductDetailActivity.EXTRA_PRODUCT_ID))
        // The product load is a GET whose query carries the secret key and productId 101.
        assertTrue(server.requests.any { it.path.endsWith("productview/masterdataproductview") &&
            it.query == "secretkey=YOUR_SECRET_KEY&productId=101" })
    }

    @Test
    fun outOfStockProductShowsLabelAndGreyButton() {
        val act = detail("104")
        // Product 104 is out of stock: the label shows, the add button is not clickable and its
        // text is grey.
        StandIns.idleUntil { act.findViewById<View>(R.id.tv_stock)!!.visibility == View.VISIBLE }
        assertEquals("OUT OF STOCK", act.findViewById<TextView>(R.id.tv_stock)!!.text.toString())
        val button = act.findViewById<Button>(R.id.btnAddToCart_detail)!!
        assertFalse(button.isClickable)
        assertEquals(Color.parseColor("#CCCCCC"), button.currentTextColor)
    }

    @Test
    fun productDetailFailureHidesProgressAndClosedScreenTakesNoBadge() {
        // The first detail screen fails to load and is destroyed once its progress dialog closes.
        server.failing += "productview/masterdataproductview"
        val intent = Intent(app, ProductDetailActivity::class.java).putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, "101")
        val closed = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup()
        StandIns.idleUntil { server.requests.isNotEmpty() && !ShadowDialog.getLatestDialog().isShowing }
        closed.pause().stop().destroy()
        val open = detail("102")
        SharedPrefUtils(app).badgeCount = 2
        // A badge event sent over RxBus must reach the open screen, which then shows 2 from prefs.
        RxBus.post(UpdateBadgeModel(true))
        StandIns.idleUntil { open.findViewById<TextView>(R.id.txtBadge)!!.text.toString() == "2" }
        // settle() gives the destroyed screen time to react if it were still listening; its badge
        // must stay hidden.
        settle()
        assertEquals(View.GONE, closed.get().findViewById<View>(R.id.rvBadge)!!.visibility)
    }

    /**
     * Setup plus 300 ms of main-looper time lets the tab's fragments attach before callers use
     * top().
     */
    private fun shop(tab: Int): ShopOnlineActivity {
        val intent = Intent(app, ShopOnlineActivity::class.java).putExtra(Constants.extraType, tab)
        val act = Robolectric.buildActivity(ShopOnlineActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return act
    }

    private fun detail(id: String): ProductDetailActivity {
        val intent = Intent(app, ProductDetailActivity::class.java).putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, id)
        return Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
    }

    /**
     * onEditorAction with IME_ACTION_SEARCH fires the field's editor listener as the keyboard's
     * search key would; idle() then lets any pushed fragment commit.
     */
    private fun search(act: FragmentActivity, text: String) {
        val field = top(act).requireView().findViewById<EditText>(R.id.edtSearch)!!
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
    }

    /** The screen on top of the current tab's own back stack. */
    private fun top(act: FragmentActivity): Fragment =
        act.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    private fun Fragment.list(id: Int): RecyclerView = requireView().findViewById<RecyclerView>(id)!!

    /**
     * Reads the adapter's current items; the cast fails for any list not backed by a
     * BaseListAdapter.
     */
    private fun items(list: RecyclerView): List<BaseItem> = (list.adapter as BaseListAdapter<*>).getItems()

    /**
     * Only product rows count, so a list holding just a NoItem row gives an empty list.
     */
    private fun names(list: RecyclerView) = items(list).filterIsInstance<ProductCategory>().map { it.name }

    /**
     * Advances the paused main looper by 100 ms, running everything due within that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * A RecyclerView binds rows only during layout, so without this
     * findViewHolderForAdapterPosition would find no holder; 1080 by 1920 is the default window.
     */
    private fun layout(list: RecyclerView, height: Int = 1920) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
    }

    /** Taps a row, or the view [target] inside it where the row's listener sits. */
    private fun click(list: RecyclerView, position: Int, target: Int = View.NO_ID) {
        layout(list)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (target == View.NO_ID) row else row.findViewById<View>(target)!!).performClick()
    }

    /** Lets answers still on their way (one page-1 request per category the stand-in adds) arrive. */
    private fun settle() = repeat(10) { idle(); Thread.sleep(30) }

    /** A short list window, scrolled down until its last row shows, as a user's swipe does. */
    private fun scrollToEnd(list: RecyclerView) {
        // A 120-pixel window shows only a few rows, so the end can be reached only by scrolling.
        layout(list, 120)
        // Scrolling to the top first makes the downward scroll always move, so the scroll listener
        // sees a real scroll to the end even if the list was already there.
        list.scrollBy(0, -10_000)
        list.scrollBy(0, 10_000)
    }
}
