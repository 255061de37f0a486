/*
 * Robolectric tests that build the app's older screens, count the items in each list's adapter,
 * tap rows and follow the intents those taps start into the next activity. The helpers work as a
 * chain: v finds a view or fails at once, count reads an adapter's item count, and clickItem lays
 * out a list so that the row exists before it is tapped. open checks that an intent names the
 * expected activity and then builds that activity from the intent. Where content is posted during
 * setup, a test idles the main looper before reading the lists.
 */
package com.pelvobex.aroma.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.mymodel.home.promotion.PromotionMoreChildModel
import com.pelvobex.aroma.mymodel.home.recommend.RecommendMoreModel
import com.pelvobex.aroma.ui.myprofile.lastwatching.LastWatchingActivity
import com.pelvobex.aroma.ui.myprofile.lastwatching.LastWatchingShopOnlineActivity
import com.pelvobex.aroma.ui.myprofile.listsave.ListSaveActivity
import com.pelvobex.aroma.ui.near.NearActivity
import com.pelvobex.aroma.ui.near.descriptions.adapter.PromotionMoreChildAdapter
import com.pelvobex.aroma.ui.near.descriptions.adapter.RecommenedMoreAdapter
import com.pelvobex.aroma.ui.nearby.promotionmore.PromotionMoreActivity
import com.pelvobex.aroma.ui.news.NewsFragment
import com.pelvobex.aroma.ui.product.detail.ProductDetailActivity
import com.pelvobex.aroma.ui.product.detailshoponline.ProductDetailShopOnline
import com.pelvobex.aroma.ui.webview.MyWebViewActivity
import com.pelvobex.aroma.ui.webview.WebViewNocolorActivity
import com.pelvobex.aroma.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 8 item 7: the older screens open and show the lists their code builds, and the pages they open. */
@RunWith(RobolectricTestRunner::class)
class OlderScreensTest {

    @Before
    fun setUp() {
        // Runs before every test; unlike the login tests, this class keeps no server handle, since
        // it reads no recorded requests.
        StandIns.start()
    }

    /**
     * The caller picks the view type, as in v<WebView>(...); the !! turns a missing id into an
     * immediate failure at the lookup.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

    /**
     * Reads the adapter's item count rather than the laid-out rows, so it also counts items that
     * would sit below the screen; it fails if no adapter has been set.
     */
    private fun count(activity: Activity, id: Int) = activity.v<RecyclerView>(id).adapter!!.itemCount

    /**
     * Robolectric does not lay views out by itself, so without the measure and layout calls
     * findViewHolderForAdapterPosition would return null and the !! would fail.
     */
    private fun clickItem(rv: RecyclerView, position: Int) {
        // The list is 1080 px wide exactly and at most 4000 px tall; only rows that fit in that
        // height get view holders, so a position beyond them would still fail.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        // performClick on the row's itemView runs whatever click listener the adapter set on that
        // row.
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private inline fun <reified T : Activity> open(intent: Intent): T {
        // Checking the class name before building makes a wrong target fail with both names shown;
        // the intent must be explicit, because component is read with !!.
        assertEquals(T::class.java.name, intent.component!!.className)
        // setup() runs the activity through create, start and resume, so views and listeners
        // exist, and the intent's extras reach it as they would on a device.
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** NearActivity's home tab shows its near-by, promotion, recommend and review lists; taps open the review and promotion pages. */
    @Test
    fun nearHomeTabShowsItsListsAndOpensItsPages() {
        val near = Robolectric.buildActivity(NearActivity::class.java).setup().get()
        // Runs the messages posted to the main looper during setup, so the lists hold their data
        // before they are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, count(near, R.id.ll_near_by_Recyclerview))
        assertEquals(3, count(near, R.id.ll_promotion_Recyclerview))
        assertEquals(2, count(near, R.id.ll_recommend_Recyclerview))
        assertEquals(2, count(near, R.id.ll_review_Recyclerview))

        // Tapping the second near-by row; the check only pins the URL's Constants.REVIEW prefix
        // and its last segment "/0".
        clickItem(near.v(R.id.ll_near_by_Recyclerview), 1)
        // nextStartedActivity removes and returns the oldest unread started intent, so each call
        // sees a fresh one.
        val review = open<WebViewNocolorActivity>(shadowOf(near).nextStartedActivity)
        // The shadow WebView records the URL passed to loadUrl; nothing is fetched.
        val url = shadowOf(review.v<WebView>(R.id.webview)).lastLoadedUrl
        assertTrue(url, url.startsWith(Constants.REVIEW) && url.endsWith("/0"))

        clickItem(near.v(R.id.ll_promotion_Recyclerview), 0)
        val promo = open<MyWebViewActivity>(shadowOf(near).nextStartedActivity)
        // The first promotion row's page: both the full detail URL and the title text the row
        // passes along are pinned exactly.
        assertEquals("http://promo-host.example/webview/promotion/detail/th/7", shadowOf(promo.v<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals("Hario Dripper โปรโมชั่น เชต 1", promo.v<TextView>(R.id.tvTitle).text.toString())
    }

    /** NearActivity's news tab is NewsFragment with its Following lists and promotions' "see more"; the profile tab's saved row opens ListSaveActivity's list. */
    @Test
    fun nearNewsAndProfileTabsOpen() {
        val near = Robolectric.buildActivity(NearActivity::class.java).setup().get()
        Robolectric.buildActivity(NearActivity::class.java).setup() // a second one, opened later, has its own tabs
        val nav = near.v<BottomNavigationView>(R.id.navigationShopOnline)
        // Setting selectedItemId fires the navigation listener as a tap would; the idle that
        // follows lets the tab's fragment transaction run.
        nav.selectedItemId = R.id.navigationNews
        shadowOf(Looper.getMainLooper()).idle()
        // NewsFragment is looked for one level down, among the child fragments of the activity's
        // fragments; single() fails if there is none or more than one.
        val news = near.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<NewsFragment>().single()
        assertTrue(news.isVisible)
        assertEquals(3, count(near, R.id.rv_home_promotion))
        assertEquals(2, count(near, R.id.rv_news_new_store))
        near.v<View>(R.id.imv_news_nearbymore).performClick()
        // Checks only the target class of the "see more" intent; PromotionMoreActivity is not
        // built.
        assertEquals(PromotionMoreActivity::class.java.name, shadowOf(near).nextStartedActivity.component!!.className)

        nav.selectedItemId = R.id.navigationShopOnlineProfile
        shadowOf(Looper.getMainLooper()).idle()
        // The saved row is tapped as a whole view, not as a list item.
        near.v<View>(R.id.rvProfileSaved).performClick()
        val saved = open<ListSaveActivity>(shadowOf(near).nextStartedActivity)
        // The title comes from a string resource, so the check holds in any locale the test runs
        // in.
        assertEquals(near.getString(R.string.profile_saved_list_title), saved.v<TextView>(R.id.tvTitle).text.toString())
        assertEquals(2, count(saved, R.id.recyclerViewListSave))
    }

    /** Recycled rows of the older near lists show again what the row's earlier item hid. */
    @Test
    fun olderNearRowsShowAgainWhatTheirEarlierItemHid() {
        // A bare FrameLayout serves as the parent for inflating rows, so the adapters are tested
        // without any activity.
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val promotions = PromotionMoreChildAdapter(parent.context,
            arrayListOf(PromotionMoreChildModel(1, "a", "b"), PromotionMoreChildModel(R.drawable.img_icon_pin_map, "c", "d")))
        // Binding one view holder to item 0 and then item 1 imitates recycling: the second bind
        // must undo whatever the first bind hid.
        val row = promotions.onCreateViewHolder(parent, 0)
        (0..1).forEach { promotions.onBindViewHolder(row, it) }
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.cardpromotionmore)!!.visibility)
        // The two items differ only in name and in the last argument, 1 and then 0; the badge must
        // be visible after item 1 is bound.
        val stores = RecommenedMoreAdapter(arrayListOf(RecommendMoreModel(0, 0, "a", 1), RecommendMoreModel(0, 0, "b", 0)))
        val card = stores.onCreateViewHolder(parent, 0)
        (0..1).forEach { stores.onBindViewHolder(card, it) }
        assertEquals(View.VISIBLE, card.itemView.findViewById<View>(R.id.tvNew)!!.visibility)
    }

    /** The last-watched screens list their shops and products; a shop opens the review page. */
    @Test
    fun lastWatchingScreensShowTheirLists() {
        val shops = Robolectric.buildActivity(LastWatchingActivity::class.java).setup().get()
        assertEquals(3, count(shops, R.id.recyclerViewLastWatching))
        // The third shop row; open asserts that its intent targets the review web page.
        clickItem(shops.v(R.id.recyclerViewLastWatching), 2)
        open<WebViewNocolorActivity>(shadowOf(shops).nextStartedActivity)

        val products = Robolectric.buildActivity(LastWatchingShopOnlineActivity::class.java).setup().get()
        assertEquals(1, count(products, R.id.recyclerLastWatching))
        // The product screen has two lists, one holding a single item and the other two.
        assertEquals(2, count(products, R.id.recycleOldWatching))
    }

    /** The two older product details show their image slider; one its recommend list, the other its map and course text. */
    @Test
    fun olderProductDetailsShowTheirLists() {
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java).setup().get()
        assertEquals(3, count(detail, R.id.imgProductRecycler))
        // The first detail screen shows three slider images and six recommended products.
        assertEquals(6, count(detail, R.id.productRecommendRecycler))

        val course = Robolectric.buildActivity(ProductDetailShopOnline::class.java).setup().get()
        assertEquals(3, count(course, R.id.imgProductRecycler))
        assertEquals(View.VISIBLE, course.v<View>(R.id.view_map_location).visibility)
        // The price is shown with a thousands separator, two decimals and the baht sign.
        assertEquals("3,500.00฿", course.v<TextView>(R.id.tv_home_price_detail).text.toString())
    }
}
