/*
 * Robolectric tests check the nearby home screen, its banner and a store's web page. The
 * assertions read the requests recorded by the server and the intents each click starts. Each test
 * begins with openHome, which builds NearByActivity, denies the location permission and waits
 * until the nearby list holds a NearBy item. Lists, queries and intents are read only after that
 * wait. Started intents are read through the activity shadow's nextStartedActivity, which removes
 * each intent it returns, so each read sees only the latest click.
 */
package com.pelvobex.aroma.nearby

import com.pelvobex.aroma.texts
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.dialog.PopupDialog
import com.pelvobex.aroma.model.uimodel.NearBy
import com.pelvobex.aroma.model.uimodel.PromotionNearBy
import com.pelvobex.aroma.model.uimodel.Recommended
import com.pelvobex.aroma.model.uimodel.Review
import com.pelvobex.aroma.ui.nearby.NearByActivity
import com.pelvobex.aroma.ui.nearby.map.MapTabActivity
import com.pelvobex.aroma.ui.nearby.nearbymore.NearMoreActivity
import com.pelvobex.aroma.ui.nearby.promotionmore.PromotionMoreActivity
import com.pelvobex.aroma.ui.nearby.storerecommendmore.StoreRecommendedMoreActivity
import com.pelvobex.aroma.ui.nearby.storereviewmore.StoreReviewMoreActivity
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
import org.robolectric.shadows.ShadowDialog

/** J29 nearby home, J30 its banner, J31 a store's page. */
@RunWith(RobolectricTestRunner::class)
class NearbyHomeTest {
    private val server = StandIns.server

    @Before
    fun setUp() {
        NearbyUi.start()
        // This is reset before every test, but not between the two openHome calls inside one test,
        // and that test expects the popup only on the first opening.
        Constants.isPopupShow = false
    }

    /** Opens the nearby home; the user answers the location question with "deny", so the stored place is used. */
    private fun openHome(): NearByActivity {
        // setup() runs the start-up lifecycle, so the permission request is already recorded when
        // answerLocation reads it.
        val activity = Robolectric.buildActivity(NearByActivity::class.java).setup().get()
        answerLocation(activity)
        StandIns.idleUntil { NearbyUi.items(activity.findViewById(R.id.recyclerViewNearBy)!!).any { it is NearBy } }
        return activity
    }

    private fun answerLocation(activity: FragmentActivity) {
        val ask = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in ask.requestedPermissions)
        // The result array must be as long as requestedPermissions; every entry is denied.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
            IntArray(ask.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        NearbyUi.skipPermissionDialog(activity)
    }

    private fun fragments(a: FragmentActivity): List<Fragment> {
        // Collects fragments depth first, including child fragments at any level, so a PopupDialog
        // added under a child manager is still counted.
        fun rec(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { rec(it) }
        return a.supportFragmentManager.fragments.flatMap { rec(it) }
    }

    @Test
    fun homeShowsNearestStoresPromotionsRecommendedReviewsAndPopupOnce() {
        val activity = openHome()
        val home = server.requests.single { it.path.endsWith("Main/getHomepage") }
        assertTrue(home.query, home.query.contains("latitude=13.7178379&longitude=100.5403457"))
        val near = activity.findViewById<RecyclerView>(R.id.recyclerViewNearBy)!!
        val stores = NearbyUi.items(near).map { it as NearBy }
        // Takes the number before the first space of texts such as "1.5 km". Comparing it with its
        // sorted copy checks that the nearest store comes first.
        val km = stores.map { it.distance.substringBefore(" ").toDouble() }
        assertEquals(km.sorted(), km)
        // Keeps only the row texts equal to the name or ending in " km", in row order. The shown
        // distance is the parsed one at two decimals, so 1.5 must appear as "1.50 km".
        assertEquals(listOf(stores[0].storeName, String.format("%.2f km", km[0])),
            texts(NearbyUi.row(near, 0)).filter { it == stores[0].storeName || it.endsWith(" km") })
        assertEquals(4, NearbyUi.items(activity.findViewById(R.id.recyclerViewPromotion)!!).filterIsInstance<PromotionNearBy>().size)
        // The comparison uses a set, so the order of recommended stores is not checked.
        assertEquals(setOf(101, 103, 105, 108),
            NearbyUi.items(activity.findViewById(R.id.recyclerViewRecommend)!!).map { (it as Recommended).storeId }.toSet())
        assertEquals(5, NearbyUi.items(activity.findViewById(R.id.recyclerViewReview)!!).filterIsInstance<Review>().size)
        assertEquals(1, fragments(activity).filterIsInstance<PopupDialog>().size)

        // Coming back to the nearby home later: the lists load again, the popup is not shown again.
        val again = openHome()
        // Two homepage requests in total show that the second opening loaded its lists again.
        assertEquals(2, server.requests.count { it.path.endsWith("Main/getHomepage") })
        assertEquals(0, fragments(again).filterIsInstance<PopupDialog>().size)

        // The section links open their screens.
        val links = mapOf(R.id.imv_home_nearbymore to NearMoreActivity::class.java, R.id.imv_home_Promotion to PromotionMoreActivity::class.java,
            R.id.imv_home_store_recommend to StoreRecommendedMoreActivity::class.java, R.id.imv_home_review_recommend to StoreReviewMoreActivity::class.java,
            R.id.storeSearch to MapTabActivity::class.java, R.id.icMap to MapTabActivity::class.java)
        for ((id, screen) in links) {
            activity.findViewById<View>(id)!!.performClick()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, next.component!!.className)
            // The map icon and the search field open the same screen and differ only in the "type"
            // extra. A missing extra gives -1 and fails the check.
            if (id == R.id.icMap) assertEquals(MapTabActivity.EXTRA_MAP, next.getIntExtra("type", -1))
            if (id == R.id.storeSearch) assertEquals(MapTabActivity.EXTRA_STORE_LIST, next.getIntExtra("type", -1))
        }
    }

    @Test
    fun failedHomeLoadHidesItsProgress() {
        server.failing.add("Main/getHomepage")
        answerLocation(Robolectric.buildActivity(NearByActivity::class.java).setup().get())
        // The wait is this test's only check: the failed request was made and the latest dialog is
        // no longer showing. getLatestDialog must return a dialog here, so one has to have been
        // shown.
        StandIns.idleUntil { server.requests.any { it.path.endsWith("Main/getHomepage") } && !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun bannerOpensItsDetailPage() {
        val activity = openHome()
        val banner = activity.findViewById<View>(R.id.imvBanner)!!
        // The banner may get its listener only after openHome returns, so a click before this wait
        // could start nothing.
        StandIns.idleUntil { banner.hasOnClickListeners() }
        banner.performClick()
        // peek leaves the intent in place for the nextStartedActivity read below.
        StandIns.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(server.requests.any { it.path.endsWith("Banner/getBannerById/1") })
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("เทศกาลกาแฟ", page.getStringExtra(WebViewActivity.EXTRA_TITLE))
        assertEquals(server.baseUrl + "/WebApplication/webview/banner/th/1", page.getStringExtra(WebViewActivity.EXTRA_URL))
    }

    @Test
    fun storeOpensItsReviewPageWithShare() {
        val activity = openHome()
        val near = activity.findViewById<RecyclerView>(R.id.recyclerViewNearBy)!!
        val store = NearbyUi.items(near)[0] as NearBy
        NearbyUi.row(near, 0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // For a store with id 101 and number ST0101, this gives REVIEW +
        // "th/0/101/ST0101/13.7178379/100.5403457", with the same coordinates the homepage query
        // sent.
        val url = Constants.REVIEW + "th/0/${store.storeId}/${store.storeNo}/13.7178379/100.5403457"
        assertEquals(url, intent.getStringExtra(WebViewActivity.EXTRA_URL))

        // The new page is built from the exact intent the click produced.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        NearbyUi.skipPermissionDialog(page)
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.wbView)!!).lastLoadedUrl)
        assertTrue(texts(page.window.decorView).contains(store.storeName))
        page.findViewById<View>(R.id.imvEnd)!!.performClick()
        val share = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps an inner intent whose EXTRA_TEXT must be the page URL unchanged.
        assertEquals(url, (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
