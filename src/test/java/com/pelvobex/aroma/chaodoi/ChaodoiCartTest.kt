/*
 * These tests drive ChaodoiCartActivity and WebViewChaodoiActivity under Robolectric against the
 * StandIns server. They cover quantity changes, deletion, coupons and checkout. Each cart is
 * seeded through the same preferences the add dialog writes: the lines through
 * SharedPrefOrderUtils and the badge through SharedPrefUtils. setUp empties the server's coupon
 * table and resets the process-wide Constants list and flag, so each test starts from the same
 * state whatever an earlier one left. Server effects are checked against the recorded requests,
 * and StandIns.idleUntil waits for asynchronous answers before their dialogs or labels are read.
 */
package com.pelvobex.aroma.chaodoi

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.model.uimodel.shoponline.CartItem
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.ChaodoiCartActivity
import com.pelvobex.aroma.ui.webview.WebViewChaodoiActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefOrderUtils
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
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class ChaodoiCartTest {
    /**
     * This is a getter, so it fetches the application again on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandIns.start().db.chaodoiCoupons.clear()
        loggedIn()
        Constants.product_chaodoi.clear()
        Constants.chgaodoi_clear_cart = false
    }

    /**
     * Each line's image URL points at the server's static path, so image loads go to the test
     * server as well.
     */
    private fun line(id: String, code: String, name: String, qty: Int, stock: Int, price: String, pack: String) =
        CartItem(id, code, name, qty, stock, price, StandIns.server.baseUrl + "/static/img/x.png", pack)

    /**
     * Each of these getters builds a new CartItem on every access, so no two carts ever share an
     * item object.
     */
    private val powder5 get() = line("2031", "RM-003", "Full Cream Milk Powder", 5, 6, "1150.00", "5 kg")
    private val syrup get() = line("206", "RM-006", "Caramel Syrup", 1, 15, "290.00", "750 ml")
    private val milk get() = line("205", "RM-005", "Sweetened Condensed Milk", 10, 200, "32.00", "1 can")

    /** The local cart as AddChaodoiCartDialog leaves it (saved "Order" and badge), then the toolbar basket opens the cart. */
    private fun openCart(vararg lines: CartItem): ActivityController<ChaodoiCartActivity> {
        // Saves the order and the badge before the activity is built, because the cart reads both
        // while it is being set up.
        SharedPrefOrderUtils(app).saveOrdertoPreferences(lines.toList())
        SharedPrefUtils(app).chaodoibadgeCount = lines.size
        return Robolectric.buildActivity(ChaodoiCartActivity::class.java).setup()
    }

    private fun row(cart: ChaodoiCartActivity, position: Int): View {
        // The row is laid out first, because findViewHolderForAdapterPosition finds only bound
        // rows. The !! makes the test fail if the row is missing.
        cart.layOut()
        return cart.v<RecyclerView>(R.id.rvProductItem).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun names(cart: ChaodoiCartActivity): List<String> {
        cart.layOut()
        val rv = cart.v<RecyclerView>(R.id.rvProductItem)
        // Reads only the children that are attached, in on-screen order; rows with no title view
        // are skipped.
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.tvTitleProduct)?.text?.toString() }
    }

    private fun total(cart: ChaodoiCartActivity) = cart.v<TextView>(R.id.txtTotalPrice).text.toString()

    /** J47: the cart lists the local lines with their total; +/- within stock; delete one, then several in edit mode. */
    @Test
    fun cartChangesQuantityAndDeletes() {
        val cart = openCart(powder5, syrup, milk).get()
        assertEquals(listOf("Full Cream Milk Powder", "Caramel Syrup", "Sweetened Condensed Milk"), names(cart))
        // The total is 5 × 1150 + 1 × 290 + 10 × 32, which is 5750 + 290 + 320 = 6360.
        assertEquals("6,360.00 ฿", total(cart))

        // Plus raises the powder line from 5 to its stock of 6. The total becomes 6900 + 290 + 320
        // = 7510, and the new quantity is saved to the order at once.
        row(cart, 0).v<View>(R.id.imgAddProduct).performClick()
        assertEquals("6", row(cart, 0).v<TextView>(R.id.txtQty).text.toString())
        assertEquals("7,510.00 ฿", total(cart))
        assertEquals(6, SharedPrefOrderUtils(cart).getOrderList()[0].qty)
        // A second plus at a quantity equal to stock (6 of 6) is refused with alert_mes_add, and
        // the quantity stays at 6.
        row(cart, 0).v<View>(R.id.imgAddProduct).performClick()
        assertEquals(cart.getString(R.string.alert_mes_add), dialogText())
        assertEquals("6", row(cart, 0).v<TextView>(R.id.txtQty).text.toString())
        // Minus on a line at quantity 1 leaves it at 1.
        row(cart, 1).v<View>(R.id.imgReduceProduct).performClick()
        assertEquals("1", row(cart, 1).v<TextView>(R.id.txtQty).text.toString())

        // Deleting the syrup asks for confirmation first, with a space after the string.
        // Afterwards the total is 6900 + 320 = 7220 and the badge drops to 2.
        row(cart, 1).v<View>(R.id.flDeleteProduct).performClick()
        assertEquals(cart.getString(R.string.cart_want_delete) + " ", dialogText())
        confirmDialog()
        assertEquals(listOf("Full Cream Milk Powder", "Sweetened Condensed Milk"), names(cart))
        assertEquals("7,220.00 ฿", total(cart))
        assertEquals(2, SharedPrefUtils(cart).chaodoibadgeCount)

        // In edit mode, each imgDelete marks a row, and imvStart then deletes every marked row
        // after one confirmation. That empties the list, the saved order, the badge and
        // Constants.product_chaodoi together.
        clickText(cart.layOut(), cart.getString(R.string.cart_edit))
        row(cart, 0).v<View>(R.id.imgDelete).performClick()
        row(cart, 1).v<View>(R.id.imgDelete).performClick()
        cart.v<View>(R.id.imvStart).performClick()
        confirmDialog()
        assertEquals(emptyList<String>(), names(cart))
        assertEquals(emptyList<CartItem>(), SharedPrefOrderUtils(cart).getOrderList())
        assertEquals(0, SharedPrefUtils(cart).chaodoibadgeCount)
        assertEquals(0, Constants.product_chaodoi.size)

        // A line already above its stock, as adding the same pack again leaves it, grows no further.
        val over = openCart(line("2031", "RM-003", "Full Cream Milk Powder", 7, 6, "1150.00", "5 kg")).get()
        // A line at 7 with stock 6 stays at 7 after plus.
        row(over, 0).v<View>(R.id.imgAddProduct).performClick()
        assertEquals("7", row(over, 0).v<TextView>(R.id.txtQty).text.toString())
    }

    /** J48: a valid code shows the "used coupon" label from `check-promotion`; an invalid code shows its message; an empty field or cart is refused locally. */
    @Test
    fun couponValidInvalidEmpty() {
        // When the cart is empty, cart_no_items is shown even though a coupon code was typed.
        val empty = openCart().get()
        empty.v<EditText>(R.id.ediCouponCode).setText("NEW10")
        empty.v<View>(R.id.btnSubmit).performClick()
        assertEquals(empty.getString(R.string.cart_no_items), dialogText())

        // Emptied so the next cart starts without the earlier screen's lines.
        Constants.product_chaodoi.clear()
        val cart = openCart(powder5).get()
        // The submit button with an empty field is answered on the device with cart_discount_code,
        // and no check-promotion request is sent.
        assertTrue(cart.v<View>(R.id.ediCouponCode).isShown && cart.v<View>(R.id.btnSubmit).isShown)
        cart.v<View>(R.id.btnSubmit).performClick()
        assertEquals(cart.getString(R.string.cart_discount_code), dialogText())
        assertTrue(StandIns.server.requests.none { it.path.endsWith("/check-promotion") })

        cart.v<EditText>(R.id.ediCouponCode).setText("NEW10")
        cart.v<View>(R.id.btnSubmit).performClick()
        val label = cart.v<TextView>(R.id.txtUseCoupon)
        // The label is set only after the server's answer comes back.
        StandIns.idleUntil { label.visibility == View.VISIBLE }
        assertEquals("ใช้คูปอง : NEW10 -10% (-300.00 THB)", label.text.toString())
        // The request body carries the username, the typed code, and one cart entry per line,
        // keyed by item_code.
        val body = JsonParser.parseString(StandIns.server.requests.last { it.path.endsWith("/check-promotion") }.body).asJsonObject
        assertEquals("chaodoi01", body["username"].asString)
        assertEquals("NEW10", body["coupon_code"].asString)
        assertEquals("RM-003", body["cart"].asJsonArray[0].asJsonObject["item_code"].asString)

        // An invalid code hides the earlier label again and shows the server's message. The
        // request still sends the single cart line.
        cart.v<EditText>(R.id.ediCouponCode).setText("SAVE50")
        cart.v<View>(R.id.btnSubmit).performClick()
        StandIns.idleUntil { label.visibility == View.GONE }
        assertEquals("Coupon code \"SAVE50\" is not valid.", dialogText())
        assertEquals(1, JsonParser.parseString(StandIns.server.requests.last { it.path.endsWith("/check-promotion") }.body).asJsonObject["cart"].asJsonArray.size())

        // Once the path is in failing, the next submit is expected to end in a dialog that starts
        // with "HTTP 500".
        StandIns.server.failing += "/check-promotion"
        cart.v<View>(R.id.btnSubmit).performClick()
        StandIns.idleUntil { dialogText().startsWith("HTTP 500") }
    }

    /** J49: `choose-shipping` says saleable → confirm → the payment page with the encrypted cart; its return marker clears the cart and badge. */
    @Test
    fun checkoutPaysAndClearsCart() {
        // Language 2 gives English texts and the "en/" segment in the payment URL.
        SharedPrefUtils(app).language = 2
        val controller = openCart(line("206", "RM-006", "Caramel Syrup", 2, 15, "290.00", "750 ml"))
        val cart = controller.get()
        cart.v<View>(R.id.btnCartToPayment).performClick()
        StandIns.idleUntil { latestDialog()?.isShowing == true }
        // The goods come to 2 × 290 = 580, and adding the 80 shipping gives the 660 total.
        assertEquals("Total 660.00 THB, including VAT 37.94 THB and shipping 80.00 THB. Confirm the order?", dialogText())
        val body = JsonParser.parseString(StandIns.server.requests.last { it.path.endsWith("/choose-shipping") }.body).asJsonObject
        // The quantity is sent as a string.
        assertEquals("2", body["cart"].asJsonArray[0].asJsonObject["quantity"].asString)
        confirmDialog()

        // Confirming starts WebViewChaodoiActivity with the payment flag and a URL whose param
        // carries the cart. The WebView must load exactly that URL.
        val intent = shadowOf(cart).nextStartedActivity
        assertEquals(WebViewChaodoiActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra(WebViewChaodoiActivity.EXTRA_TYPE_PAYMENT, false))
        val url = intent.getStringExtra(WebViewChaodoiActivity.EXTRA_URL)!!
        assertTrue(url.startsWith(Constants.URL_PAYMENT_CHAODOI + "en/chaodoi01?param="))
        val web = Robolectric.buildActivity(WebViewChaodoiActivity::class.java, intent).setup().get()
        val webView = web.v<WebView>(R.id.wbView)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // Pauses the cart as it would be while the payment screen covers it.
        controller.pause()

        // What the WebView would load: the page reads the cart back; its form confirms; the answer ends on the return marker.
        val page = get(url)
        assertTrue(page.contains("Caramel Syrup") && page.contains("660.00"))
        val param = url.substringAfter("?param=")
        val done = post(url.substringBefore("?") + "/confirm", "param=" + URLEncoder.encode(param, "UTF-8") + "&method=transfer")
        // The server recorded a new order whose single line has quantity 2.
        assertEquals(2, StandIns.server.db.chaodoiOrders.last().lines.single().qty)
        val marker = Regex("url=([^\"]+)\"").find(done)!!.groupValues[1]
        // Passing the return marker to the WebView's client is expected to finish the payment
        // screen.
        shadowOf(webView).webViewClient.onLoadResource(webView, marker)
        assertTrue(web.isFinishing)

        // When the cart resumes after the return, it finishes and clears the list, the saved order
        // and the badge.
        controller.resume()
        assertTrue(cart.isFinishing)
        assertEquals(0, Constants.product_chaodoi.size)
        assertEquals(emptyList<CartItem>(), SharedPrefOrderUtils(cart).getOrderList())
        assertEquals(0, SharedPrefUtils(cart).chaodoibadgeCount)
    }

    /** J49 faults: an empty cart is refused; a cart under the minimum order shows `saleable_mes` and opens no payment; back on the payment page asks first. */
    @Test
    fun checkoutRefusedAndBackAsks() {
        val empty = openCart().get()
        empty.v<View>(R.id.btnCartToPayment).performClick()
        assertEquals(empty.getString(R.string.cart_no_items), dialogText())

        // A cart screen closed while its check runs shows nothing.
        Constants.product_chaodoi.clear()
        // The dialog expected afterwards is the same empty-cart one from the step above, which
        // shows that no new dialog appeared. The sleep lets the request started before destroy()
        // finish.
        val closed = openCart(milk)
        closed.get().v<View>(R.id.btnCartToPayment).performClick()
        closed.destroy()
        Thread.sleep(800)
        StandIns.idleUntil { true }
        assertEquals(empty.getString(R.string.cart_no_items), dialogText())

        Constants.product_chaodoi.clear()
        // One can at 32 is below the 300 minimum in the server's answer, so confirming its message
        // opens no payment screen.
        val cart = openCart(line("205", "RM-005", "Sweetened Condensed Milk", 1, 200, "32.00", "1 can")).get()
        cart.v<View>(R.id.btnCartToPayment).performClick()
        StandIns.idleUntil { StandIns.server.requests.any { it.path.endsWith("/choose-shipping") } && dialogText().startsWith("The minimum") }
        assertEquals("The minimum order is 300.00 THB; your order is 32.00 THB.", dialogText())
        confirmDialog()
        assertNull(shadowOf(cart).nextStartedActivity)
        // A server failure also ends in a dialog and starts no activity.
        StandIns.server.failing += "/choose-shipping"
        cart.v<View>(R.id.btnCartToPayment).performClick()
        StandIns.idleUntil { dialogText().startsWith("HTTP 500") }
        assertNull(shadowOf(cart).nextStartedActivity)

        // The payment screen is opened directly here, so the back check does not depend on
        // checkout.
        val intent = Intent(app, WebViewChaodoiActivity::class.java)
            .putExtra(WebViewChaodoiActivity.EXTRA_URL, Constants.URL_PAYMENT_CHAODOI + "en/chaodoi01?param=x")
            .putExtra(WebViewChaodoiActivity.EXTRA_TITLE, "Payment").putExtra(WebViewChaodoiActivity.EXTRA_TYPE_PAYMENT, true)
        val web = Robolectric.buildActivity(WebViewChaodoiActivity::class.java, intent).setup().get()
        // Back on a payment page asks warn_cancle_order first, and the screen finishes only after
        // confirmation.
        web.v<View>(R.id.imvStart).performClick()
        assertEquals(web.getString(R.string.warn_cancle_order), dialogText())
        confirmDialog()
        assertTrue(web.isFinishing)
    }

    /**
     * Reading the input stream throws on an error status, which fails the test.
     */
    private fun get(url: String) = (URL(url).openConnection() as HttpURLConnection).inputStream.bufferedReader().readText()

    /**
     * Sends a form-encoded POST and returns the response body. An error status throws when the
     * body is read.
     */
    private fun post(url: String, form: String): String {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(form.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }
}
