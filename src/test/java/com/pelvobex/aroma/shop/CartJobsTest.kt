package com.pelvobex.aroma.shop

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Cart
import backend.CartLine
import backend.ChildProduct
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.base.adapter.viewholder.NoItemViewHolder
import com.pelvobex.aroma.dialog.addcard.AddCartDialog
import com.pelvobex.aroma.languageHelper.LanguageHelper
import com.pelvobex.aroma.ui.cart.CartActivity
import com.pelvobex.aroma.ui.shoponline.ShopOnlineActivity
import com.pelvobex.aroma.ui.shoponline.productdetail.ProductDetailActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * The member key that owns the server carts here. setUp stores it as prefs.memberKey.
 */
private const val SOMCHAI = "5f3c8e21a9b04d7c8e6f1a2b3c4d5e6f"

/** The view holder at [pos] after a measure and layout, as the user would see the list. */
private fun RecyclerView.rowAt(pos: Int): RecyclerView.ViewHolder {
    // 4000 px tall, so every row of these short lists is laid out and has a holder.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(pos)!!
}

/** J23–J28: add to cart, the cart screen (quantities, removal, coupon), checkout and the shop's promotions. */
@RunWith(RobolectricTestRunner::class)
class CartJobsTest {
    /**
     * A getter, so each use reads StandIns.server as it stands after start().
     */
    private val server get() = StandIns.server
    private val prefs get() = SharedPrefUtils(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        StandIns.start()
        // English, so the asserted prices, titles and dialog texts match.
        LanguageHelper.setLanguage(RuntimeEnvironment.getApplication(), "en")
        prefs.memberKey = SOMCHAI
    }

    /** A cart of simple products held by the server for the member, its id saved as the app saves it. */
    private fun serverCart(vararg items: Pair<String, Int>): Cart = synchronized(server.db.lock) {
        val db = server.db
        val cart = Cart(db.nextCartId++, SOMCHAI)
        for ((id, qty) in items) {
            val p = db.product(id)!!
            cart.lines.add(CartLine((db.nextItemId++).toString(), id, "", "", emptyMap(), qty, p.price, p.name, p.images.first()))
        }
        db.carts[cart.cartid] = cart
        // Without a saved cartId the cart screen shows the empty state and makes no call.
        prefs.cartId = cart.cartid
        cart
    }

    /**
     * The status= field in the body tells the ordering calls apart. ordering("") matches every
     * ordering call.
     */
    private fun ordering(status: String) = server.requests.filter { it.path.endsWith("ordering/masterdataordering") && it.body.contains("status=$status") }

    /** The cart screen as the toolbar basket opens it, once its [lines] are shown. */
    private fun openCart(lines: Int = 0): CartActivity {
        val screen = Robolectric.buildActivity(CartActivity::class.java).setup().get()
        // With lines, also wait for getCoupon, so the load's calls are done before the test acts.
        StandIns.idleUntil { (lines == 0 || ordering("getCoupon").isNotEmpty()) && screen.text(R.id.tvTitle) == "Shopping cart ($lines)" }
        return screen
    }

    private fun CartActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun CartActivity.row(pos: Int) = findViewById<RecyclerView>(R.id.rvProductItem)!!.rowAt(pos).itemView
    private fun CartActivity.rows() = findViewById<RecyclerView>(R.id.rvProductItem)!!.adapter!!.itemCount
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    private fun dialogText() = shadowOf(dialog()).message.toString()
    private fun confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs everything the click queued, so the dialog's effect has started before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Product [id]'s detail screen with the add-to-cart dialog opened from its button. */
    private fun openAddCart(id: String): Pair<ProductDetailActivity, AddCartDialog> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity::class.java)
            .putExtra(ProductDetailActivity.EXTRA_PRODUCT_ID, id)
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
        StandIns.idleUntil { detail.findViewById<TextView>(R.id.tvTitle_detail)!!.text.isNotEmpty() }
        detail.findViewById<View>(R.id.btnAddToCart_detail)!!.performClick()
        StandIns.idleUntil { detail.supportFragmentManager.fragments.any { it is AddCartDialog } }
        // single() fails if more than one add-to-cart dialog is attached.
        return detail to detail.supportFragmentManager.fragments.filterIsInstance<AddCartDialog>().single()
    }

    /** Taps value [value] of option group [group] in the dialog. */
    private fun AddCartDialog.choose(group: Int, value: Int) =
        requireView().findViewById<RecyclerView>(R.id.rvOption)!!.rowAt(group).itemView
            .findViewById<RecyclerView>(R.id.rvProductOption)!!.rowAt(value).itemView.performClick()

    /** J23: options and quantity chosen in the dialog; a new cart is created for the member and the chosen child added. */
    @Test
    fun addToCartCreatesCartWithChosenOptions() {
        val (detail, dialog) = openAddCart("101")
        dialog.choose(1, 1)  // Roast: Dark; Size keeps its default 250g
        // btnAdd raises the quantity from 1 to 2.
        dialog.requireView().findViewById<View>(R.id.btnAdd)!!.performClick()
        dialog.requireView().findViewById<View>(R.id.btnAddToCart)!!.performClick()
        // badgeCount becomes 1 only after the create and the add have both finished.
        StandIns.idleUntil { prefs.badgeCount == 1 }

        assertTrue(ordering("createToCart").single().body.contains("customerid=$SOMCHAI"))
        val cart = server.db.carts[prefs.cartId]!!
        assertEquals(SOMCHAI, cart.customer)
        val line = cart.lines.single()
        // The option text lists the groups in optionsTitle order, size before roast.
        assertEquals(listOf("1012", "2", "size=250g,roast=Dark"), listOf(line.childId, line.qty.toString(), line.option))
        assertEquals("1", detail.findViewById<TextView>(R.id.txtBadge)!!.text.toString())
        assertFalse(dialog.isAdded)
    }

    /** J23 faults: with a cart already saved no new one is made; an out-of-stock variant only closes the dialog. */
    @Test
    fun addOutOfStockVariantToExistingCart() {
        val cart = serverCart("103" to 1)
        // The badge matches the one existing line, and the add must leave it unchanged.
        prefs.badgeCount = 1
        val (_, dialog) = openAddCart("101")
        dialog.choose(0, 1)  // Size: 500g
        dialog.choose(1, 1)  // Roast: Dark -> 1014, out of stock
        // The price follows the chosen variant even when it is out of stock.
        assertEquals("600.00 ฿", dialog.requireView().findViewById<TextView>(R.id.tv_home_price)!!.text.toString())
        dialog.requireView().findViewById<View>(R.id.btnAddToCart)!!.performClick()
        StandIns.idleUntil { !dialog.isAdded }
        assertTrue(ordering("createToCart").isEmpty())
        // The add is still sent, with the saved cart id and child 1014. The server does not add
        // the line.
        assertTrue(ordering("addToCart").single().body.contains("cartid=${cart.cartid}&productid=101&productid_child=1014"))
        assertEquals(listOf("103"), cart.lines.map { it.productid })
        assertEquals(cart.cartid to 1, prefs.cartId to prefs.badgeCount)

        // A server error on the add closes the dialog too.
        val (_, failed) = openAddCart("103")
        // Set after the dialog is open, so the detail load itself succeeds.
        server.failing += "ordering/masterdataordering"
        failed.requireView().findViewById<View>(R.id.btnAddToCart)!!.performClick()
        StandIns.idleUntil { !failed.isAdded }
    }

    /** J23 faults: with three option groups all three are shown and the child must match every chosen value; a combination no variant has sends no child. */
    @Test
    fun threeOptionGroupsMatchEveryValue() {
        val p = server.db.product("101")!!
        // Saved so finally restores the shared product for later tests.
        val (titles, children) = p.optionsTitle to p.children
        p.optionsTitle = linkedMapOf("size" to "Size", "roast" to "Roast", "grind" to "Grind")
        // Every existing child gets grind=Bean. The new child 1015 is the only Ground one.
        p.children = (children.map { c -> ChildProduct().apply { product_id = c.product_id; options = LinkedHashMap(c.options + ("grind" to "Bean")); price = c.price; stock = c.stock } } +
            ChildProduct().apply { product_id = "1015"; options = linkedMapOf("size" to "250g", "roast" to "Medium", "grind" to "Ground"); price = 380.0; stock = 5 }).toMutableList()
        try {
            val (_, dialog) = openAddCart("101")
            dialog.choose(2, 1)  // Grind: Ground -> 1015
            assertEquals("380.00 ฿", dialog.requireView().findViewById<TextView>(R.id.tv_home_price)!!.text.toString())
            dialog.choose(1, 1)  // Roast: Dark -> 250g, Dark, Ground, which no variant has
            dialog.requireView().findViewById<View>(R.id.btnAddToCart)!!.performClick()
            StandIns.idleUntil { !dialog.isAdded }
            // No variant matches, so productid_child is empty while the option text still lists
            // all three values, URL-encoded.
            assertTrue(ordering("addToCart").single().body.endsWith("productid_child=&qty=1&option=size%3D250g%2Croast%3DDark%2Cgrind%3DGround"))
        } finally {
            p.optionsTitle = titles
            p.children = children
        }
    }

    /** J24: the cart's lines, total, title count and badge; + and - change a line on the server and the total. */
    @Test
    fun cartShowsLinesAndChangesQuantities() {
        val cart = serverCart("103" to 1, "107" to 2)
        val screen = openCart(2)
        assertEquals(2, screen.rows())
        assertEquals("Thai Tea Mix", screen.row(0).findViewById<TextView>(R.id.tvTitleProduct)!!.text.toString())
        // Worked total: 180 for one of 103, plus 2 × 260 for 107, gives 700.
        assertEquals("700.00 ฿", screen.text(R.id.txtTotalPrice))
        assertEquals("Shopping cart (2)", screen.text(R.id.tvTitle))
        // The badge counts lines, 2, not the total quantity of 3.
        assertEquals(2, prefs.badgeCount)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.txtUseCoupon)!!.visibility)

        screen.row(0).findViewById<View>(R.id.imgAddProduct)!!.performClick()
        // One more 103 gives 360 + 520 = 880.
        StandIns.idleUntil { screen.text(R.id.txtTotalPrice) == "880.00 ฿" }
        assertEquals(2, cart.lines[0].qty)
        screen.row(1).findViewById<View>(R.id.imgReduceProduct)!!.performClick()
        // One fewer 107 gives 360 + 260 = 620.
        StandIns.idleUntil { screen.text(R.id.txtTotalPrice) == "620.00 ฿" }
        assertEquals(1, cart.lines[1].qty)
        assertEquals("1", screen.row(1).findViewById<TextView>(R.id.txtQty)!!.text.toString())
    }

    /** J24 branches: no cart shows the empty state without a call; - at quantity 1 sends nothing; a failed load hides the progress. */
    @Test
    fun noCartIsEmptyAndMinusStopsAtOne() {
        val empty = openCart()
        // With no cartId saved, no ordering call is made at all.
        assertTrue(ordering("").isEmpty())
        assertEquals("0.00 ฿", empty.text(R.id.txtTotalPrice))
        assertTrue(empty.findViewById<RecyclerView>(R.id.rvProductItem)!!.rowAt(0) is NoItemViewHolder)

        serverCart("105" to 1)
        val screen = openCart(1)
        screen.row(0).findViewById<View>(R.id.imgReduceProduct)!!.performClick()
        StandIns.idleUntil { true }
        // Minus at quantity 1 sends no edit and leaves the quantity at 1.
        assertTrue(ordering("editToCart").isEmpty())
        assertEquals("1", screen.row(0).findViewById<TextView>(R.id.txtQty)!!.text.toString())

        server.failing += "ordering/masterdataordering"
        openCart()
        StandIns.idleUntil { !ShadowDialog.getLatestDialog().isShowing }
    }

    /** J25: one line's delete after the confirm, then two ticked lines in edit mode; the cart reloads without them. */
    @Test
    fun deleteOneLineThenTickedLines() {
        val cart = serverCart("103" to 1, "105" to 1, "107" to 1, "108" to 1)
        val screen = openCart(4)
        // Read before the delete, because afterwards lines[0] is a different line.
        val first = cart.lines[0].itemid
        screen.row(0).findViewById<View>(R.id.flDeleteProduct)!!.performClick()
        assertEquals("Do you want to delete this item?", dialogText())
        confirm()
        StandIns.idleUntil { screen.rows() == 3 }
        assertTrue(ordering("deleteToCart").single().body.contains("itemid=$first"))
        assertEquals("Shopping cart (3)", screen.text(R.id.tvTitle))

        screen.findViewById<View>(R.id.tvEnd)!!.performClick()          // Edit
        val ticked = cart.lines.take(2).map { it.itemid }
        screen.row(0).findViewById<View>(R.id.cbDelete)!!.performClick()
        screen.row(1).findViewById<View>(R.id.cbDelete)!!.performClick()
        screen.row(2).findViewById<View>(R.id.cbDelete)!!.performClick()
        screen.row(2).findViewById<View>(R.id.cbDelete)!!.performClick()  // unticked again
        screen.findViewById<View>(R.id.imvStart)!!.performClick()       // delete icon
        confirm()
        StandIns.idleUntil { screen.rows() == 1 }
        assertEquals(listOf("108"), cart.lines.map { it.productid })
        // The ticked ids are joined by a comma and space, encoded as %2C%20. The row ticked twice
        // is not sent.
        assertTrue(ordering("deleteToCart").last().body.endsWith("itemid=" + ticked.joinToString("%2C%20")))
        // In edit mode the taps only tick boxes, so no quantity change is sent.
        assertTrue(ordering("editToCart").isEmpty())
        // Only 108 remains, at 260.
        assertEquals("260.00 ฿", screen.text(R.id.txtTotalPrice))

        // Finish drops the ticks, so + then updates the quantity.
        screen.findViewById<View>(R.id.tvEnd)!!.performClick()
        screen.row(0).findViewById<View>(R.id.cbDelete)!!.performClick()
        screen.findViewById<View>(R.id.tvEnd)!!.performClick()          // Finish
        screen.row(0).findViewById<View>(R.id.imgAddProduct)!!.performClick()
        // A quantity change after Finish proves edit mode was left and the tick dropped.
        StandIns.idleUntil { cart.lines.single().qty == 2 }

        // Edit mode entered again starts with no earlier tick.
        val last = cart.lines.single().itemid
        screen.findViewById<View>(R.id.tvEnd)!!.performClick()
        screen.row(0).findViewById<View>(R.id.cbDelete)!!.performClick()
        screen.findViewById<View>(R.id.imvStart)!!.performClick()
        confirm()
        // This is the third delete, and it sends only the line ticked in this edit session.
        StandIns.idleUntil { ordering("deleteToCart").size == 3 }
        assertTrue(ordering("deleteToCart").last().body.endsWith("itemid=$last"))
    }

    /** J26: a valid code gives the new total and the label; whitespace removes it and the total is restored. */
    @Test
    fun applyAndRemoveCoupon() {
        val cart = serverCart("103" to 2, "107" to 1)
        val screen = openCart(2)
        screen.findViewById<EditText>(R.id.ediCouponCode)!!.setText("SAVE50")
        screen.findViewById<View>(R.id.btnSubmit)!!.performClick()
        // 620 less the 50 from SAVE50 gives 570.
        StandIns.idleUntil { screen.text(R.id.txtTotalPrice) == "570.00 ฿" }
        assertEquals("SAVE50", cart.coupon)
        assertEquals("Coupon used: SAVE50", screen.text(R.id.txtUseCoupon))

        // A blank but non-empty code unsets the coupon rather than asking for one.
        screen.findViewById<EditText>(R.id.ediCouponCode)!!.setText(" ")
        screen.findViewById<View>(R.id.btnSubmit)!!.performClick()
        StandIns.idleUntil { screen.text(R.id.txtTotalPrice) == "620.00 ฿" }
        assertEquals("", cart.coupon)
        assertEquals(1, ordering("unsetCoupon").size)
    }

    /** J26 faults: an unknown code shows the server's message; an empty field asks for a code and sends nothing. */
    @Test
    fun unknownAndEmptyCoupon() {
        val cart = serverCart("103" to 1)
        val screen = openCart(1)
        // An empty field only shows a dialog, with no setCoupon call.
        screen.findViewById<View>(R.id.btnSubmit)!!.performClick()
        assertEquals("Please enter a discount code", dialogText())
        assertTrue(ordering("setCoupon").isEmpty())

        screen.findViewById<EditText>(R.id.ediCouponCode)!!.setText("NOPE")
        screen.findViewById<View>(R.id.btnSubmit)!!.performClick()
        // Wait for the server's message to replace the local dialog.
        StandIns.idleUntil { ordering("setCoupon").isNotEmpty() && dialogText() != "Please enter a discount code" }
        assertEquals("Coupon code \"NOPE\" is not valid.", dialogText())
        assertEquals("", cart.coupon)
        assertEquals("180.00 ฿", screen.text(R.id.txtTotalPrice))
    }

    /** J27: the payment page opens for the member's cart; when the paid page loads the marker, the cart is cleared and closes. */
    @Test
    fun checkoutPaysAndClearsCart() {
        // Created and destroyed first. It must not react to the clear later in this test.
        val closed = Robolectric.buildActivity(CartActivity::class.java).setup().destroy().get()
        val cart = serverCart("103" to 1)
        prefs.badgeCount = 1
        val screen = openCart(1)
        screen.findViewById<View>(R.id.btnCartToPayment)!!.performClick()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        val url = intent.getStringExtra(WebViewActivity.EXTRA_URL)!!
        // The payment URL ends with language, member key and cart id.
        assertTrue(url.endsWith("/payment/en/$SOMCHAI/${cart.cartid}"))
        val pay = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = pay.findViewById<WebView>(R.id.wbView)!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        // The user submits the page's form; the server's answer loads the success marker.
        val conn = URL("$url/confirm").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { it.write("name=Somchai&phone=0812345678&address=1+Sukhumvit&method=cod".toByteArray()) }
        val page = conn.inputStream.readBytes().toString(Charsets.UTF_8)
        assertTrue(cart.paid)
        // The answer references a resource ending in shoponlineClearCart. Passing that URL to
        // onLoadResource triggers the clear.
        val marker = Regex("src=\"([^\"]*shoponlineClearCart)\"").find(page)!!.groupValues[1]
        shadowOf(web).webViewClient.onLoadResource(web, marker)
        StandIns.idleUntil { screen.isFinishing }
        // The clear resets both cartId and the badge to 0.
        assertEquals(0 to 0, prefs.cartId to prefs.badgeCount)
        assertEquals(View.GONE, pay.findViewById<View>(R.id.imvStart)!!.visibility)
        assertFalse(closed.isFinishing)  // a closed cart screen no longer hears the clear
    }

    /** J27 branches: no cart → the no-items message and no page; back on the payment page asks before leaving, the cart kept. */
    @Test
    fun checkoutWithoutCartAndBackOnPayment() {
        val empty = openCart()
        empty.findViewById<View>(R.id.btnCartToPayment)!!.performClick()
        assertEquals("There are no items in your cart", dialogText())
        // With no cart, no payment page is started.
        assertEquals(null, shadowOf(empty).nextStartedActivity)

        val cart = serverCart("107" to 1)
        val screen = openCart(1)
        screen.findViewById<View>(R.id.btnCartToPayment)!!.performClick()
        val pay = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        pay.findViewById<View>(R.id.imvStart)!!.performClick()
        assertEquals("Do you want to cancel this order?", dialogText())
        confirm()
        assertTrue(pay.isFinishing)
        // Cancelling payment keeps the saved cart, and the cart stays unpaid.
        assertEquals(cart.cartid, prefs.cartId)
        assertFalse(cart.paid)
    }

    /** J28: the promotions tab lists ShopOnline/getPromotion and a promotion opens its page; tapping the tab again with none, or with the server failing → the no-item row. */
    @Test
    fun promotionsListAndOpen() {
        // Tab 2 opens on promotions.
        val intent = Intent(RuntimeEnvironment.getApplication(), ShopOnlineActivity::class.java).putExtra(Constants.extraType, 2)
        val shop = Robolectric.buildActivity(ShopOnlineActivity::class.java, intent).setup().get()
        StandIns.idleUntil { shop.findViewById<RecyclerView>(R.id.rvPromotion)?.adapter?.itemCount == 2 }
        // Promotions are asked for in English, page 1.
        assertEquals("_language=0&page=1", server.requests.last { it.path.endsWith("ShopOnline/getPromotion") }.query)
        shop.findViewById<RecyclerView>(R.id.rvPromotion)!!.rowAt(0).itemView.performClick()
        val page = shadowOf(shop).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("Free shipping from 1,000 THB", page.getStringExtra(WebViewActivity.EXTRA_TITLE))
        assertEquals("${server.baseUrl}/WebApplication/webview/shoppromotion/en/1", page.getStringExtra(WebViewActivity.EXTRA_URL))

        val seed = server.db.seed
        val saved = seed.shopPromotions
        // Emptied only for the reload. finally restores the seed for later tests.
        seed.shopPromotions = mutableListOf()
        try {
            // Tapping the tab again reloads the list.
            shop.findViewById<View>(R.id.navigationShopOnlinePromotion)!!.performClick()
            StandIns.idleUntil { shop.findViewById<RecyclerView>(R.id.rvPromotion)?.rowAt(0) is NoItemViewHolder }
        } finally {
            seed.shopPromotions = saved
        }
        // With the server failing, the reload also ends in a single NoItem row.
        server.failing += "ShopOnline/getPromotion"
        shop.findViewById<View>(R.id.navigationShopOnlinePromotion)!!.performClick()
        StandIns.idleUntil { shop.findViewById<RecyclerView>(R.id.rvPromotion)?.rowAt(0) is NoItemViewHolder }
    }
}
