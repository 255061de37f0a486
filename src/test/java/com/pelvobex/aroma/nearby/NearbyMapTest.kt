/*
 * Robolectric tests cover MapTabActivity in its two modes, chosen by the "type" extra: a store
 * list with name search and province filter, and a map with store cards. Both modes load stores
 * through Store/getNear. near() returns those queries oldest first, and the tests follow
 * keysearch, province and page in their endings as the user searches, picks a province and
 * scrolls. setUp sets Constants.ProvinceId to 0 before each test, so every test's first query
 * starts from province 0. Picking a province goes through SelectProvinceActivity, built from the
 * intent the click started.
 */
package com.pelvobex.aroma.nearby

import com.pelvobex.aroma.texts
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.model.uimodel.NearBy
import com.pelvobex.aroma.ui.nearby.map.MapTabActivity
import com.pelvobex.aroma.ui.nearby.map.map.MapFragment
import com.pelvobex.aroma.ui.nearby.map.storesearch.StoreSearchFragment
import com.pelvobex.aroma.ui.selectprovince.SelectProvinceActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.google.android.gms.maps.SupportMapFragment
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

/** J33 store search by name and province, J34 stores on the map. */
@RunWith(RobolectricTestRunner::class)
class NearbyMapTest {
    private val server = StandIns.server
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        NearbyUi.start()
        Constants.ProvinceId = 0
    }

    private fun near() = server.requests.filter { it.path.endsWith("Store/getNear") }.map { it.query }

    /**
     * The tests pass MapTabActivity.EXTRA_STORE_LIST or EXTRA_MAP as the type.
     */
    private fun open(type: Int): MapTabActivity =
        Robolectric.buildActivity(MapTabActivity::class.java, Intent(app, MapTabActivity::class.java).putExtra("type", type)).setup().get()

    @Test
    fun storeSearchByNameAndProvince() {
        // Member 1 is signed in through shared preferences before the screen opens. Its id later
        // shows as memberid=1 and as the 1 after th in the store URL, and its key shows in the
        // add-store URL.
        val member = server.db.memberById(1)!!
        SharedPrefUtils(app).memberId = member.memberId
        SharedPrefUtils(app).memberKey = member.memberKey
        val activity = open(MapTabActivity.EXTRA_STORE_LIST)
        val list = activity.findViewById<RecyclerView>(R.id.rvStore)!!
        StandIns.idleUntil { NearbyUi.items(list).any { it is NearBy } }
        assertTrue(near().single().endsWith("&keysearch=&province=0&page=1"))
        assertEquals("ตำแหน่งของฉัน", activity.findViewById<TextView>(R.id.txtCurrentLocation)!!.text.toString())

        val search = activity.findViewById<EditText>(R.id.edtSearch)!!
        search.setText("silom")
        // The search is sent on the IME search action; the request counts checked below show one
        // request for each action with non-blank text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        StandIns.idleUntil { near().size == 2 && NearbyUi.items(list).any { it is NearBy } }
        assertTrue(near()[1].endsWith("&keysearch=silom&province=0&page=1"))
        assertEquals(listOf("กาแฟสีลม"), NearbyUi.items(list).map { (it as NearBy).storeName })
        NearbyUi.row(list, 0).performClick()
        assertEquals(Constants.REVIEW + "th/1/101/ST0101/13.7178379/100.5403457",
            shadowOf(activity).nextStartedActivity.getStringExtra(WebViewActivity.EXTRA_URL))

        // No match: the not-found view.
        search.setText("no such shop")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // An empty result shows the not-found view and leaves no NearBy rows in the list.
        StandIns.idleUntil { activity.findViewById<View>(R.id.incNotFound)!!.visibility == View.VISIBLE }
        assertFalse(NearbyUi.items(list).any { it is NearBy })

        // A blank query only closes the keyboard.
        val keyboard = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        search.requestFocus()
        // The keyboard is shown first so that hiding it can be seen, and "   " counts as a blank
        // word.
        keyboard.showSoftInput(search, 0)
        search.setText("   ")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        NearbyUi.idle(300)
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
        // The 3 requests are the first load, "silom" and "no such shop"; the blank search sent
        // none.
        assertEquals(3, near().size)

        // Province: the picker lists Main/getProvince and hands the choice back.
        activity.findViewById<View>(R.id.txtCurrentLocation)!!.performClick()
        val pick = shadowOf(activity).nextStartedActivity
        assertEquals(SelectProvinceActivity::class.java.name, pick.component!!.className)
        val picker = Robolectric.buildActivity(SelectProvinceActivity::class.java, pick).setup().get()
        val provinces = picker.findViewById<RecyclerView>(R.id.rvProvince)!!
        StandIns.idleUntil { NearbyUi.items(provinces).size == 2 }
        // Row 1 is the second of the two provinces, and the picker finishes itself after the pick.
        NearbyUi.row(provinces, 1).performClick()
        assertTrue(picker.isFinishing)
        // The list reloads with only the stores of the picked province, 107 and 108.
        StandIns.idleUntil { NearbyUi.items(list).map { (it as? NearBy)?.storeId }.toSet() == setOf(107, 108) }
        // drop(3) skips the three earlier requests. The reload keeps member 1, the location and an
        // empty word, and sends province 2 for the picked row.
        assertTrue(near().drop(3).contains("_language=1&memberid=1&latitude=13.7178379&longitude=100.5403457&keysearch=&province=2&page=1"))
        assertEquals("นนทบุรี", activity.findViewById<TextView>(R.id.txtCurrentLocation)!!.text.toString())

        // A name search and its next page keep the picked province and the search word.
        fun searchAndNextPage() {
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            StandIns.idleUntil { near().last().endsWith("&keysearch=o&province=2&page=1") && NearbyUi.items(list).any { it is NearBy } }
            NearbyUi.scrollToEnd(list) { near().size }
            StandIns.idleUntil { NearbyUi.items(list).count { it is NearBy } == 2 }
            assertTrue(near().last().endsWith("&keysearch=o&province=2&page=2"))
        }
        // finally sets the page size to 10 even when an assertion fails, so later tests do not run
        // with size 1.
        server.db.cfg.pageSize = 1
        try {
            search.setText("o")
            searchAndNextPage()
            assertEquals(setOf(107, 108), NearbyUi.items(list).map { (it as? NearBy)?.storeId }.filterNotNull().toSet())
            // Searching again starts the page count over: its next page is page 2 again.
            searchAndNextPage()
            // Province 2 has only two stores, so page 3 is empty: the count stays at 2 and no
            // store is repeated.
            NearbyUi.nextPageFailsThenLoads(list, "Store/getNear") { near().size }
            assertTrue(near().last().endsWith("&keysearch=o&province=2&page=3"))
            assertEquals(2, NearbyUi.items(list).count { it is NearBy })
        } finally {
            server.db.cfg.pageSize = 10
        }

        // "Add my store" opens its page for this member.
        activity.findViewById<View>(R.id.rvAddStore)!!.performClick()
        val add = shadowOf(activity).nextStartedActivity
        // The add-store URL takes the member key, not the id, followed by the location.
        assertEquals(Constants.ADD_STORE + "th/${member.memberKey}/13.7178379/100.5403457", add.getStringExtra(WebViewActivity.EXTRA_URL))
    }

    @Test
    fun provincePickedFromNearbyHomeOpensStoreSearchForIt() {
        // The nearby home's province button opens the picker without a type, so the pick opens a new store search.
        val picker = Robolectric.buildActivity(SelectProvinceActivity::class.java, Intent(app, SelectProvinceActivity::class.java)).setup().get()
        val provinces = picker.findViewById<RecyclerView>(R.id.rvProvince)!!
        StandIns.idleUntil { NearbyUi.items(provinces).size == 2 }
        // The province list request sends only the language.
        assertEquals("_language=1", server.requests.single { it.path.endsWith("Main/getProvince") }.query)
        NearbyUi.row(provinces, 1).performClick()
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(MapTabActivity::class.java.name, next.component!!.className)
        // The new screen is built from the picker's own intent, and its first query already
        // carries province 2.
        val screen = Robolectric.buildActivity(MapTabActivity::class.java, next).setup()
        val activity = screen.get()
        val list = activity.findViewById<RecyclerView>(R.id.rvStore)!!
        StandIns.idleUntil { NearbyUi.items(list).any { it is NearBy } }
        assertTrue(near().single().endsWith("&keysearch=&province=2&page=1"))
        assertEquals("นนทบุรี", activity.findViewById<TextView>(R.id.txtCurrentLocation)!!.text.toString())
        // Closed, the store search no longer waits for a picked province.
        val search = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<StoreSearchFragment>().single()
        screen.destroy()
        assertTrue(search.getSelectProvince.isDisposed)
    }

    @Test
    fun mapTabLoadsStoresIntoCardsAndAsksForTheMap() {
        val activity = open(MapTabActivity.EXTRA_MAP)
        // The map mode's fragment is also found one level down; its map is a SupportMapFragment
        // under R.id.mapView and is checked without waiting for map data.
        val fragment = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<MapFragment>().single()
        val cards = activity.findViewById<RecyclerView>(R.id.recyclerViewMap)!!
        StandIns.idleUntil { NearbyUi.items(cards).any { it is NearBy } }
        assertTrue(near().single().endsWith("&keysearch=&province=0&page=1"))
        assertTrue(fragment.childFragmentManager.findFragmentById(R.id.mapView) is SupportMapFragment)
        val stores = NearbyUi.items(cards).map { it as NearBy }
        // All 8 stores arrive in the single request checked above.
        assertEquals(8, stores.size)
        assertTrue(texts(NearbyUi.row(cards, 0)).contains(stores[0].storeName))
        NearbyUi.row(cards, 0).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // Cards open the same store URL as the list rows, here with 0 after th because no member
        // was signed in.
        assertEquals(Constants.REVIEW + "th/0/${stores[0].storeId}/${stores[0].storeNo}/13.7178379/100.5403457", page.getStringExtra(WebViewActivity.EXTRA_URL))
    }
}
