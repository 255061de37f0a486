/*
 * Drives the News tab of NearByActivity under Robolectric against StandIns.server. setUp prepares
 * the language, the coordinates and a member id. openNews then builds the activity, switches to
 * the News tab and drops any permission request, so each test can read the tab's lists or its web
 * view. The first test checks the favourite-page request, what the three lists hold, the URLs and
 * screens their rows and more icons start, the reload, and back navigation through
 * NearByNewsHoderFragment. The second test checks the URL the latest-news page loads.
 */
package com.pelvobex.aroma.nearby

import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.model.uimodel.PromotionNearBy
import com.pelvobex.aroma.model.uimodel.Recommended
import com.pelvobex.aroma.ui.nearby.NearByActivity
import com.pelvobex.aroma.ui.nearby.news.NearByNewsHoderFragment
import com.pelvobex.aroma.ui.nearby.news.newstore.NewStoreCoffeeActivity
import com.pelvobex.aroma.ui.nearby.promotionmore.PromotionMoreActivity
import com.pelvobex.aroma.ui.nearby.storerecommendmore.StoreRecommendedMoreActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J38 what the member follows, J40 latest news: the News tab of the nearby screen. */
@RunWith(RobolectricTestRunner::class)
class NearbyNewsTest {
    /**
     * Shared through StandIns; its recorded requests are what favourites() filters.
     */
    private val server = StandIns.server
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Must run before any activity is built, because it sets language 1 and the coordinates
        // that the review URLs asserted below end with.
        NearbyUi.start()
        // Member id 1 is why favourites() matches the path suffix "Main/getFavouritepage/1" and
        // why the detail URLs carry "/1/".
        SharedPrefUtils(app).memberId = 1
    }

    private fun openNews(): NearByActivity {
        val activity = Robolectric.buildActivity(NearByActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.navigationNews)!!.performClick()
        // Real time passes while the main looper steps, so loads started on other threads can post
        // their results back.
        NearbyUi.idle(200)
        // Without this, the nextStartedActivity calls below could return a permission request
        // instead of the screen a click starts.
        NearbyUi.skipPermissionDialog(activity)
        return activity
    }

    /**
     * Counting these requests tells the first load from the reload: one after openNews, two after
     * the reload icon.
     */
    private fun favourites() = server.requests.filter { it.path.endsWith("Main/getFavouritepage/1") }

    @Test
    fun followingShowsFollowedPromotionsNewAndRecommendedStores() {
        val activity = openNews()
        val promotions = activity.findViewById<RecyclerView>(R.id.recyclerViewPromotionFollow)!!
        // Waits on content rather than a fixed delay, since the favourite page arrives
        // asynchronously.
        StandIns.idleUntil { NearbyUi.items(promotions).any { it is PromotionNearBy } }
        // single() also fails if more than one favourite-page request was made by now.
        assertEquals("_language=1", favourites().single().query)
        assertEquals(listOf(1, 2, 3, 4), NearbyUi.items(promotions).map { (it as PromotionNearBy).promotionId })
        val newStores = activity.findViewById<RecyclerView>(R.id.recyclerViewNewsStoreFollow)!!
        assertEquals(listOf(102, 105, 107), NearbyUi.items(newStores).map { (it as Recommended).storeId })
        val followed = activity.findViewById<RecyclerView>(R.id.recyclerViewRecommendFollow)!!
        assertEquals(listOf(101, 103), NearbyUi.items(followed).map { (it as Recommended).storeId })

        // Each click is checked by popping the next started intent; this URL is PROMOTION_DETAIL,
        // then "th" for language 1, member 1, promotion 1 and its store code.
        NearbyUi.row(promotions, 0).performClick()
        assertEquals(Constants.PROMOTION_DETAIL + "th/1/1/ST0101", shadowOf(activity).nextStartedActivity.getStringExtra(WebViewActivity.EXTRA_URL))
        NearbyUi.row(newStores, 0).performClick()
        // Store rows use REVIEW, then language, member, store id and store code, and end with the
        // latitude and longitude set in NearbyUi.start.
        assertEquals(Constants.REVIEW + "th/1/102/ST0102/13.7178379/100.5403457", shadowOf(activity).nextStartedActivity.getStringExtra(WebViewActivity.EXTRA_URL))
        // Position 1 of the followed list is store 103, as the list assertion above shows.
        NearbyUi.row(followed, 1).performClick()
        assertEquals(Constants.REVIEW + "th/1/103/ST0103/13.7178379/100.5403457", shadowOf(activity).nextStartedActivity.getStringExtra(WebViewActivity.EXTRA_URL))

        val more = mapOf(R.id.imv_news_nearbymore to PromotionMoreActivity::class.java, R.id.imv_news_store_coffee to NewStoreCoffeeActivity::class.java,
            R.id.imv_news_store_recommaned to StoreRecommendedMoreActivity::class.java)
        // Each icon starts one intent, compared by component class name; mapOf keeps this
        // insertion order.
        for ((id, screen) in more) {
            activity.findViewById<View>(id)!!.performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }

        // The header's reload icon builds the tab again.
        activity.findViewById<View>(R.id.imvEnd)!!.performClick()
        // A second favourite-page request shows the rebuilt tab loaded its data again.
        StandIns.idleUntil { favourites().size == 2 }

        // A screen opened over the tab goes back to it; with none left, back leaves the nearby screen.
        val holder = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<NearByNewsHoderFragment>().single()
        // The holder is found two child-fragment levels below the activity's fragments, and
        // single() fails unless there is exactly one. A plain Fragment is enough to put something
        // on its stack.
        val screen = Fragment()
        holder.open(screen)
        NearbyUi.idle(100)
        // The first back removes the opened screen and leaves the activity running.
        holder.navigateBack()
        NearbyUi.idle(100)
        assertFalse(screen.isAdded || activity.isFinishing)
        // With nothing left to pop, the next back finishes the activity at once, without idling.
        holder.navigateBack()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun latestTabOpensTheNewsPageOnThisServer() {
        val activity = openNews()
        // Tab index 1 is the latest-news tab.
        activity.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.view.performClick()
        NearbyUi.idle(200)
        val page = activity.findViewById<WebView>(R.id.webviewLastNews)!!
        // The URL starts from the server's baseUrl, so the page comes from StandIns.server,
        // followed by "th" and member 1.
        assertEquals(server.baseUrl + "/webview/news/th/1", shadowOf(page).lastLoadedUrl)
    }
}
