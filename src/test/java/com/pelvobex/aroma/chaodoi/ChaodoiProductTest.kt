/*
 * Drives the Chaodoi product detail screen and its add-to-cart dialog through Robolectric against
 * the StandIns server. Each test opens the detail activity with an `extra_product_id` extra and
 * waits for the title to fill. The tests then read views, press buttons and check the requests on
 * `StandIns.server.requests`. Adding to the cart is checked in three places: the static
 * `Constants.product_chaodoi` list, the order saved by `SharedPrefOrderUtils`, and the badge count
 * in `SharedPrefUtils`.
 */
package com.pelvobex.aroma.chaodoi

import com.pelvobex.aroma.texts
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.model.uimodel.shoponline.CartItem
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.ChaodoiCartActivity
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.addchaodoicartdialog.AddChaodoiCartDialog
import com.pelvobex.aroma.ui.shopchaodoi.productdetail.ChaodoiProductDetailActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefOrderUtils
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChaodoiProductTest {
    @Before
    fun setUp() {
        // `loggedIn()` writes a Chaodoi user id of 7 into the shared preferences, so each test
        // starts signed in.
        StandIns.start()
        loggedIn()
        // `Constants.product_chaodoi` is static and outlives a single test, so it is emptied here.
        // Otherwise the emptiness check and the exact-list checks in the cart test would see lines
        // left by earlier tests.
        Constants.product_chaodoi.clear()
    }

    /** The detail screen as the catalogue grid opens it. */
    private fun openDetail(itemId: String): ChaodoiProductDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChaodoiProductDetailActivity::class.java)
            .putExtra("extra_product_id", itemId)
        val detail = Robolectric.buildActivity(ChaodoiProductDetailActivity::class.java, intent).setup().get()
        // The product loads asynchronously, so an empty title means the `productview` response has
        // not yet been bound. The failing-load case cannot use this helper, because its title
        // never fills.
        StandIns.idleUntil { detail.v<TextView>(R.id.tvTitle_detail).text.isNotEmpty() }
        return detail
    }

    /** J45: name, price, packaging and images from `productview`; see more opens the text; out of stock greys the button with `stock_mes`; a failed load shows its error. */
    @Test
    fun detailShowsProductAndOutOfStock() {
        val detail = openDetail("203")
        // Checks that the screen asked for the product it was given, by path suffix and by the
        // `item_id` query value.
        assertTrue(StandIns.server.requests.any { it.path.endsWith("/productview") && it.query.contains("item_id=203") })
        assertEquals("Full Cream Milk Powder", detail.v<TextView>(R.id.tvTitle_detail).text.toString())
        assertEquals("250.00 ฿", detail.v<TextView>(R.id.tv_home_price_detail).text.toString())
        // The description web view is loaded with data rather than a URL, so the test checks the
        // tail of the last loaded data for the packaging text.
        assertTrue(shadowOf(detail.v<WebView>(R.id.webViewDescription)).lastLoadDataWithBaseURL.data.endsWith("1 kg"))
        assertEquals(1, detail.v<ViewPager>(R.id.imgSlideView).adapter!!.count)
        // With one image in the pager, the slide counter reads "1/1".
        assertEquals("1/1", detail.v<TextView>(R.id.textSlide).text.toString())
        assertTrue(detail.v<View>(R.id.btnAddToCart_detail).isClickable)
        val more = detail.v<View>(R.id.llSeeMore)
        assertEquals(View.VISIBLE, more.visibility)
        // Tapping "see more" expands the text and hides the link itself.
        more.performClick()
        assertEquals(View.GONE, more.visibility)

        // Product 204 is the out-of-stock item: its button shows the out-of-stock text and ignores
        // taps.
        val none = openDetail("204")
        val button = none.v<TextView>(R.id.btnAddToCart_detail)
        assertEquals("Out of stock", button.text.toString())
        assertFalse(button.isClickable)

        // From here on the server answers `/productview` with an error.
        StandIns.server.failing += "/productview"
        // The activity is built directly instead of through `openDetail`, because that helper
        // waits for a title that a failed load never sets.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChaodoiProductDetailActivity::class.java).putExtra("extra_product_id", "203")
        val failed = Robolectric.buildActivity(ChaodoiProductDetailActivity::class.java, intent).setup().get()
        StandIns.idleUntil { latestDialog() != null }
        assertTrue(dialogText().startsWith("HTTP 500"))
        // No dialog other than the error alert may still be showing, which rules out a leftover
        // progress dialog.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it !is android.app.AlertDialog })
        assertFalse(failed.v<View>(R.id.btnAddToCart_detail).isClickable)
    }

    /** J46: pick a pack size and quantity up to its stock, add → the local cart, the saved "Order" and the badge. */
    @Test
    fun addPackSizeToCart() {
        val detail = openDetail("203")
        detail.v<View>(R.id.btnAddToCart_detail).performClick()
        // The condition already holds and is passed only to give `StandIns.idleUntil` a turn
        // before the dialog is looked up. `single()` then fails if zero dialogs, or more than one,
        // are attached.
        StandIns.idleUntil { true }
        val dialog = detail.supportFragmentManager.fragments.filterIsInstance<AddChaodoiCartDialog>().single()
        val view = layOut(dialog.requireView())
        assertEquals(listOf("1 kg", "5 kg"), texts(view.v<View>(R.id.rvOption)))
        // The quantity starts at 1, so six taps give 7 of the 1 kg pack, well within its stock of
        // 20.
        repeat(6) { view.v<View>(R.id.btnAdd).performClick() }  // 7 of 1 kg, in stock 20
        clickText(view.v<View>(R.id.rvOption), "5 kg")          // in stock 6
        // Picking the 5 kg option keeps the quantity at 7 but switches the price to that pack's
        // price.
        assertEquals("1,150.00 ฿", view.v<TextView>(R.id.tv_home_price).text.toString())
        view.v<View>(R.id.btnAdd).performClick()
        // With 7 already above the 5 kg stock of 6, "+" shows the `alert_mes_add` alert and leaves
        // the total at 7.
        assertEquals(detail.getString(R.string.alert_mes_add), dialogText())
        assertEquals("7", view.v<TextView>(R.id.txtTotal).text.toString())
        // The alert is dismissed so the `isShowing` check below can only pass if the add button
        // raises a dialog of its own.
        latestDialog()!!.dismiss()
        view.v<View>(R.id.btnAddToCart).performClick()          // 7 is above that stock
        assertTrue(latestDialog()!!.isShowing)
        assertTrue(Constants.product_chaodoi.isEmpty())
        // One "−" tap brings the quantity from 7 down to 6, which equals the 5 kg stock.
        view.v<View>(R.id.btnDelete).performClick()
        assertEquals("6", view.v<TextView>(R.id.txtTotal).text.toString())

        view.v<View>(R.id.btnAddToCart).performClick()
        StandIns.idleUntil { true }
        // The expected line carries quantity 6, the 5 kg option's id, code and price, and the
        // image URL built on the server's base URL.
        val line = CartItem("2031", "RM-003", "Full Cream Milk Powder", 6, 6, "1150.00",
            StandIns.server.baseUrl + "/static/img/rm-003.png", "5 kg")
        assertEquals(listOf(line), Constants.product_chaodoi)
        assertEquals(listOf(line), SharedPrefOrderUtils(detail).getOrderList())
        // The badge counts cart lines, not units, so six units of one pack give 1.
        assertEquals(1, SharedPrefUtils(detail).chaodoibadgeCount)
        assertEquals("1", detail.v<TextView>(R.id.txtBadge).text.toString())

        // The cart line already holds the 5 kg pack's whole stock.
        detail.v<View>(R.id.btnAddToCart_detail).performClick()
        StandIns.idleUntil { true }
        // A fresh dialog instance is opened, so its detached view must be laid out again before
        // its option list has rows to tap.
        val again = layOut(detail.supportFragmentManager.fragments.filterIsInstance<AddChaodoiCartDialog>().single().requireView())
        clickText(again.v<View>(R.id.rvOption), "5 kg")
        again.v<View>(R.id.btnAddToCart).performClick()
        // The cart already holds all 6 in stock, so adding the same pack again leaves the single
        // line unchanged.
        assertEquals(listOf(line), Constants.product_chaodoi)
        // The cart icon in the toolbar opens `ChaodoiCartActivity`.
        detail.v<View>(R.id.imvEnd).performClick()
        assertEquals(ChaodoiCartActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }
}
