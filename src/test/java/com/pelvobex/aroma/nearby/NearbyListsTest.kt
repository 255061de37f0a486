/*
 * Robolectric tests cover the list screens opened from the nearby home. Each builds a screen,
 * waits for its RecyclerView to fill, then checks the exact query strings the server recorded, the
 * paging that scrolling starts and the URL a row click opens. Tests shrink the server's page size
 * so a few stores span several pages, and tearDown puts back the value read when the test instance
 * was made. The request indices read after NearbyUi.scrollToEnd and nextPageFailsThenLoads assume
 * the first adds one request and the second adds two.
 */
package com.pelvobex.aroma.nearby

import com.pelvobex.aroma.texts
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.base.model.NoItem
import com.pelvobex.aroma.model.uimodel.NearBy
import com.pelvobex.aroma.model.uimodel.PromotionMore
import com.pelvobex.aroma.model.uimodel.Recommended
import com.pelvobex.aroma.model.uimodel.Review
import com.pelvobex.aroma.ui.nearby.map.MapTabActivity
import com.pelvobex.aroma.ui.nearby.nearbymore.NearMoreActivity
import com.pelvobex.aroma.ui.nearby.news.newstore.NewStoreCoffeeActivity
import com.pelvobex.aroma.ui.nearby.promotionmore.PromotionMoreActivity
import com.pelvobex.aroma.ui.nearby.storerecommendmore.StoreRecommendedMoreActivity
import com.pelvobex.aroma.ui.nearby.storereviewmore.StoreReviewMoreActivity
import com.pelvobex.aroma.ui.selectprovince.SelectProvinceActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J32 all nearby stores, J35 all promotions, J36 recommended stores, J37 recommended reviews, J39 new stores. */
@RunWith(RobolectricTestRunner::class)
class NearbyListsTest {
    private val server = StandIns.server
    /**
     * The server comes from StandIns rather than from this instance, so without the restore in
     * tearDown a shrunk page size would carry into later tests.
     */
    private val pageSize = server.db.cfg.pageSize
    /**
     * Every store page URL opened from these screens must end with this latitude and longitude
     * path.
     */
    private val here = "/13.7178379/100.5403457"

    @Before
    fun setUp() {
        NearbyUi.start()
    }

    @After
    fun tearDown() {
        server.db.cfg.pageSize = pageSize
    }

    /**
     * Returns queries in request order, so index 0 is the first page asked for.
     */
    private fun query(pathEnd: String) = server.requests.filter { it.path.endsWith(pathEnd) }.map { it.query }

    /**
     * Removes the next started intent and requires a WebViewActivity with the share flag set; a
     * missing flag reads as false and fails. Returns the URL for comparison.
     */
    private fun opened(activity: Activity): String {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra(WebViewActivity.EXTRA_SHARE, false))
        return next.getStringExtra(WebViewActivity.EXTRA_URL)!!
    }

    @Test
    fun allNearbyStoresNearestFirstWithPagingAndSearch() {
        // With page size 3, pages 1 and 2 hold six different stores and page 3 holds the last two.
        server.db.cfg.pageSize = 3
        val activity = Robolectric.buildActivity(NearMoreActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerViewNearByMore)!!
        StandIns.idleUntil { NearbyUi.items(rv).any { it is NearBy } }
        // The order of parameters is part of the check: empty keysearch, province 0, page 1.
        assertEquals("_language=1&memberid=0&latitude=13.7178379&longitude=100.5403457&keysearch=&province=0&page=1", query("Store/getNear").single())

        NearbyUi.scrollToEnd(rv) { query("Store/getNear").size }
        assertTrue(query("Store/getNear")[1].endsWith("&page=2"))
        val stores = NearbyUi.items(rv).map { it as NearBy }
        assertEquals(6, stores.map { it.storeId }.distinct().size)
        val km = stores.map { it.distance.substringBefore(" ").toDouble() }
        // The nearest-first order must also hold across the page boundary, not only within one
        // page.
        assertEquals(km.sorted(), km)
        NearbyUi.nextPageFailsThenLoads(rv, "Store/getNear") { query("Store/getNear").size }
        assertTrue(query("Store/getNear")[3].endsWith("&page=3"))
        // 8 = 3 + 3 + 2: the retried third page adds the last two stores, and the failed attempt
        // adds none.
        assertEquals(8, NearbyUi.items(rv).count { it is NearBy })

        NearbyUi.row(rv, 0).performClick()
        assertEquals(Constants.REVIEW + "th/0/${stores[0].storeId}/${stores[0].storeNo}$here", opened(activity))
        activity.findViewById<View>(R.id.imvEnd)!!.performClick()
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(MapTabActivity::class.java.name, search.component!!.className)
        assertEquals(0, search.getIntExtra("type", -1))
    }

    @Test
    fun allPromotionsByStoreWithPaging() {
        server.db.cfg.pageSize = 2
        val activity = Robolectric.buildActivity(PromotionMoreActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvPromotionMore)!!
        StandIns.idleUntil { NearbyUi.items(rv).any { it is PromotionMore } }
        // Promotions send only the language and the page, with no location or member.
        assertEquals(listOf("_language=1&page=1"), query("Promotion/getPromotion"))
        NearbyUi.scrollToEnd(rv) { query("Promotion/getPromotion").size }
        assertEquals("_language=1&page=2", query("Promotion/getPromotion")[1])
        NearbyUi.nextPageFailsThenLoads(rv, "Promotion/getPromotion") { query("Promotion/getPromotion").size }
        assertEquals("_language=1&page=3", query("Promotion/getPromotion")[3])
        // There is one row per store, in this order, after three pages were asked for.
        assertEquals(listOf(101, 103, 105), NearbyUi.items(rv).map { (it as PromotionMore).storeId })

        val group = NearbyUi.row(rv, 0)
        assertEquals("กาแฟสีลม", group.findViewById<TextView>(R.id.tvTitleHead)!!.text.toString())
        // Each store row nests a list whose first item is the store header. The header in turn
        // holds that store's promotions list.
        val header = group.findViewById<RecyclerView>(R.id.recyclerViewPromotionMoreOne)!!.findViewHolderForAdapterPosition(0)!!.itemView
        val promotions = header.findViewById<RecyclerView>(R.id.rvPromotion)!!
        // containsAll leaves the order and any extra texts unchecked.
        val titles = (0 until promotions.adapter!!.itemCount).flatMap { texts(promotions.findViewHolderForAdapterPosition(it)!!.itemView) }
        assertTrue(titles.toString(), titles.containsAll(listOf("ซื้อ 1 แถม 1 ลาเต้", "ลด 20% เมล็ดกาแฟ")))
        promotions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A promotion item opens the promotion detail page, while the header below opens the
        // store's own page.
        assertEquals(Constants.PROMOTION_DETAIL + "th/1/0/ST0101", opened(activity))
        header.performClick()
        assertEquals(Constants.REVIEW + "th/0/101/ST0101$here", opened(activity))
    }

    @Test
    fun firstPagesThatFailShowTheEmptyRow() {
        // These endpoints fail from the first request on, so each screen's first page fails.
        server.failing.addAll(listOf("Promotion/getPromotion", "Review/getReview_StoreDetail", "Main/getProvince"))
        val lists = mapOf(PromotionMoreActivity::class.java to R.id.rvPromotionMore,
            StoreReviewMoreActivity::class.java to R.id.recyclerViewReviewMore, SelectProvinceActivity::class.java to R.id.rvProvince)
        for ((screen, id) in lists) {
            val rv = Robolectric.buildActivity(screen).setup().get().findViewById<RecyclerView>(id)!!
            // singleOrNull is null unless the adapter holds exactly one item, so the condition
            // also rules out any data rows next to NoItem.
            StandIns.idleUntil { NearbyUi.items(rv).singleOrNull() is NoItem }
        }
    }

    @Test
    fun recommendedStoresOpenTheirPages() {
        val activity = Robolectric.buildActivity(StoreRecommendedMoreActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerViewRecommendMore)!!
        StandIns.idleUntil { NearbyUi.items(rv).isNotEmpty() }
        // Recommended stores come from one request with no page parameter, so this screen has no
        // paging to check.
        assertEquals(listOf("_language=1&memberid=0&latitude=13.7178379&longitude=100.5403457&keysearch="), query("Store/getRecoment"))
        val stores = NearbyUi.items(rv).map { it as Recommended }
        assertEquals(setOf(101, 103, 105, 108), stores.map { it.storeId }.toSet())
        assertTrue(texts(NearbyUi.row(rv, 0)).contains(stores[0].storeName))
        NearbyUi.row(rv, 0).performClick()
        assertEquals(Constants.REVIEW + "th/0/${stores[0].storeId}/${stores[0].storeNo}$here", opened(activity))
        activity.findViewById<View>(R.id.imvEnd)!!.performClick()
        assertEquals(MapTabActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun recommendedReviewsOpenTheirStorePages() {
        val activity = Robolectric.buildActivity(StoreReviewMoreActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerViewReviewMore)!!
        StandIns.idleUntil { NearbyUi.items(rv).isNotEmpty() }
        assertEquals(listOf("_language=1&latitude=13.7178379&longitude=100.5403457"), query("Review/getReview_StoreDetail"))
        val reviews = NearbyUi.items(rv).map { it as Review }
        assertEquals(7, reviews.size)
        assertTrue(texts(NearbyUi.row(rv, 0)).contains(reviews[0].storeName))
        NearbyUi.row(rv, 0).performClick()
        // This screen puts reviewId in the URL where the other screens put storeId.
        assertEquals(Constants.REVIEW + "th/0/${reviews[0].reviewId}/${reviews[0].storeNo}$here", opened(activity))
    }

    @Test
    fun newStoresWithPaging() {
        server.db.cfg.pageSize = 2
        val activity = Robolectric.buildActivity(NewStoreCoffeeActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvStoreNew)!!
        StandIns.idleUntil { NearbyUi.items(rv).any { it is Recommended } }
        // New stores are asked for with empty latitude and longitude, yet the page opened below
        // still ends with the here coordinates.
        assertEquals(listOf("_language=1&memberid=0&latitude=&longitude=&keysearch=&page=1"), query("Store/getNewStore"))
        NearbyUi.scrollToEnd(rv) { query("Store/getNewStore").size }
        assertTrue(query("Store/getNewStore")[1].endsWith("&page=2"))
        val stores = NearbyUi.items(rv).map { it as Recommended }
        // This compares a list, so the order 102, 105, 107 from the two pages is checked too.
        assertEquals(listOf(102, 105, 107), stores.map { it.storeId })
        // Row 2 is the only store from page 2, so this checks that a row added by paging opens its
        // own page.
        NearbyUi.row(rv, 2).performClick()
        assertEquals(Constants.REVIEW + "th/0/107/ST0107$here", opened(activity))
    }
}
