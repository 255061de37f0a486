/*
 * Tests the profile screens reached from ShopOnlineActivity with extraType 3 and from
 * NearByActivity, and holds top-level helpers the package's tests share. signIn and signInNew call
 * sign-in and register through ServiceFactory, block on the reply and copy the member into
 * SharedPrefUtils, so activities built later see a signed-in member. started pops an activity's
 * next started intent, idle runs the main looper, and rows lays a list out so every row has a
 * view. Each test signs in, opens a screen, clicks rows, and checks the intents started, the texts
 * shown and the requests StandIns.server recorded.
 */
package com.pelvobex.aroma.profile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.texts
import com.pelvobex.aroma.model.request.LoginModel
import com.pelvobex.aroma.model.servicemodel.MemberModel
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.lastactivity.LastActivityActivity
import com.pelvobex.aroma.ui.login.LoginActivity
import com.pelvobex.aroma.ui.nearby.NearByActivity
import com.pelvobex.aroma.ui.saved.SavedActivity
import com.pelvobex.aroma.ui.shoponline.ShopOnlineActivity
import com.pelvobex.aroma.ui.webview.WebViewActivity
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import com.pelvobex.aroma.utils.toRequestBodys
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Signs in on the stand-in as LoginWorker does (Member/signin type 1) and saves the member as LoginPresenter does. */
fun signIn(email: String, password: String): MemberModel {
    val app = RuntimeEnvironment.getApplication()
    // LoginModel is sent as a JSON body, and blockingFirst waits on the test thread for the first
    // reply.
    val res = ServiceFactory().create(app).getSignin(Gson().toJson(LoginModel(email, password)).toRequestBodys()).blockingFirst()
    // A failed sign-in throws IllegalStateException carrying the server's errMessage, which stops
    // the test there.
    check(res.isSuccess) { res.errMessage }
    val member = res.member
    // Each member field is copied into prefs; EditProfileTest later compares username, phoneNumber
    // and imageProfile against its edits.
    SharedPrefUtils(app).apply {
        memberId = member.memberId
        username = member.name
        imageProfile = member.profile
        phoneNumber = member.phonenumber
        birthday = member.birthday
        this.email = member.email
        memberKey = member.memberKey
        myStore = member.mystore
        myIcon = member.mystoreIcon
        // These !! make signIn throw when the member has no Thai or English store name.
        myStoreNameTH = member.mystoreNameTH!!
        myStoreNameEN = member.mystoreNameEN!!
    }
    return member
}

/** A new member on the stand-in (Member/register), signed in; for tests that change the member. */
fun signInNew(password: String = "secret99"): MemberModel {
    // nanoTime makes each address new, so repeated registrations in one run do not clash.
    val email = "p" + System.nanoTime() + "@example.com"
    val body = Gson().toJson(mapOf("email" to email, "password" to password, "name" to "New Member",
        "birthday" to "1/2/1995", "phonenumber" to "0811111111"))
    // check fails the test if registering fails; the member is then signed in with the same
    // password.
    check(ServiceFactory().create(RuntimeEnvironment.getApplication()).getRegister(body.toRequestBodys()).blockingFirst().isSuccess)
    return signIn(email, password)
}

/**
 * Only advances the main looper's clock by ms, 300 by default. Unlike NearbyUi.idle, it does not
 * wait in real time for other threads.
 */
fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * nextStartedActivity removes the intent it returns, so each call yields the next one started, or
 * null when none is left.
 */
fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

/** Lays out [rv] on a phone-sized area and returns the views of its adapter positions. */
fun rows(rv: RecyclerView): List<View> {
    // A 5000 px height lays out every row in these short lists; a row outside the area would have
    // no view holder and make !! throw.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 5000)
    return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
}

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @Before
    fun setUp() {
        StandIns.start()
    }

    private fun shopProfile(): ShopOnlineActivity {
        // Extra type 3 opens ShopOnlineActivity on the profile views that the tests below read.
        val shop = Robolectric.buildActivity(ShopOnlineActivity::class.java,
            Intent().putExtra(Constants.extraType, 3)).setup().get()
        // Lets the screen apply the signed-in member before the views are read.
        idle()
        return shop
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)!!.text.toString()
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id)!!.visibility == View.VISIBLE

    /** J11: the shop-online and nearby profile tabs show the signed-in member's name, picture and store. */
    @Test
    fun profileSummaryOfSignedInMember() {
        val m = signIn("somchai@example.com", "coffee123")
        val shop = shopProfile()
        assertEquals(m.name, text(shop, R.id.tvName))
        assertEquals(m.mystoreNameTH, text(shop, R.id.tv_mystore_name))
        assertEquals("2.3.16", text(shop, R.id.txtVersion))
        // Signed in, the profile block and transfer row show and the login include is hidden.
        assertTrue(shown(shop, R.id.llProfile) && !shown(shop, R.id.incLogin) && shown(shop, R.id.rvTransfer))
        // The picture and the store icon are loaded from the member's URLs.
        for (url in listOf(m.profile, m.mystoreIcon)) StandIns.idleUntil { StandIns.server.requests.any { it.path == java.net.URL(url).path } }

        // The same profile tab is reached from NearByActivity's bottom navigation. It shows the
        // name but hides transfer, orders, inbox and history.
        val near = Robolectric.buildActivity(NearByActivity::class.java).setup().get()
        near.findViewById<BottomNavigationView>(R.id.navigationNearBy)!!.selectedItemId = R.id.navigationShopOnlineProfile
        idle()
        assertEquals(m.name, text(near, R.id.tvName))
        assertTrue(shown(near, R.id.llProfile) && !shown(near, R.id.rvTransfer) && !shown(near, R.id.llMyOrder)
            && !shown(near, R.id.rvProfileMyInbox) && !shown(near, R.id.rvProfileMyHistory))
    }

    /** J11 signed out: only the login prompt shows, and it opens LoginActivity; back signed in, coupon and inbox are the member's. */
    @Test
    fun signedOutShowsLoginPrompt() {
        // The controller is kept so the screen can be paused and resumed around the sign-in below.
        val controller = Robolectric.buildActivity(ShopOnlineActivity::class.java, Intent().putExtra(Constants.extraType, 3)).setup()
        val shop = controller.get()
        idle()
        assertTrue(shown(shop, R.id.incLogin) && !shown(shop, R.id.llProfile) && !shown(shop, R.id.incProfileMenu))
        shop.findViewById<View>(R.id.txtLogin)!!.performClick()
        assertEquals(LoginActivity::class.java.name, started(shop).component!!.className)

        // The sign-in happens while the screen is paused, so the member must be picked up on
        // resume.
        controller.pause()
        val m = signIn("somchai@example.com", "coffee123")
        controller.resume()
        idle()
        for (row in listOf(R.id.llMyCoupon, R.id.rvProfileMyInbox)) {
            shop.findViewById<View>(row)!!.performClick()
            // Both rows' URLs must end with the new member's id, proving the screen now uses that
            // member.
            assertTrue(started(shop).getStringExtra(WebViewActivity.EXTRA_URL)!!.endsWith("/${m.memberId}"))
        }
    }

    /** J15: each profile row opens WebViewActivity on its page, which the stand-in serves; about and feedback leave the app. */
    @Test
    fun memberWebPages() {
        val m = signIn("somchai@example.com", "coffee123")
        val shop = shopProfile()
        val web = "${Constants.URL_WEB_VIEW}"
        // "th" for language 1 and "en" otherwise, the same rule the page URLs follow.
        val lang = if (SharedPrefUtils(shop).language == 1) "th" else "en"
        // Coupon and inbox take memberId, while orders, transfer and my store take memberKey. My
        // store also appends the stored latitude and longitude, and policy takes only the
        // language.
        val expected = mapOf(
            R.id.llMyCoupon to "$web/mycoupon/$lang/${m.memberId}",
            R.id.llMyOrder to "$web/orderhistory/$lang/${m.memberKey}",
            R.id.rvProfileMyInbox to "$web/inbox/$lang/${m.memberId}",
            R.id.rvTransfer to "$web/transfer/$lang/${m.memberKey}",
            R.id.llMyStore to "$web/myshop/$lang/${m.memberKey}/${Constants.MY_LATITUDE}/${Constants.MY_LONGITUDE}",
            R.id.rvPolicy to "$web/conditiondetail/$lang",
            R.id.rvWebsite to Constants.FACEBOOK)
        for ((row, url) in expected) {
            shop.findViewById<View>(row)!!.performClick()
            val intent = started(shop)
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra(WebViewActivity.EXTRA_URL))
            // Only URLs under URL_WEB_VIEW are fetched; a 200 shows the page is served. The
            // Facebook URL is not fetched.
            if (url.startsWith(web)) {
                val c = java.net.URL(url).openConnection() as java.net.HttpURLConnection
                assertEquals(url, 200, c.responseCode)
            }
            // Only the coupon row is opened, to check that WebViewActivity loads exactly the URL
            // passed in its extra.
            if (row == R.id.llMyCoupon) {
                val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
                assertEquals(url, shadowOf(page.findViewById<android.webkit.WebView>(R.id.wbView)).lastLoadedUrl)
            }
        }
        shop.findViewById<View>(R.id.rvAbout)!!.performClick()
        val about = started(shop)
        // About starts an ACTION_VIEW intent on an external address instead of WebViewActivity.
        assertEquals(Intent.ACTION_VIEW to "http://bit.ly/2CJapLD", about.action to about.dataString)
        shop.findViewById<View>(R.id.rvReport)!!.performClick()
        // The mail intent is carried in EXTRA_INTENT of the started intent, as
        // Intent.createChooser builds it.
        val mail = started(shop).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO to "mailto:feedback@mail.example", mail.action to mail.dataString)
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    /** J16: the saved row opens SavedActivity, which lists the member's saved promotions grouped by store, or no item when the server fails. */
    @Test
    fun savedPromotions() {
        val m = signIn("somchai@example.com", "coffee123")
        val shop = shopProfile()
        shop.findViewById<View>(R.id.rvProfileSaved)!!.performClick()
        val saved = Robolectric.buildActivity(SavedActivity::class.java, started(shop)).setup().get()
        // Waits for the request, then idles so the reply is drawn into rows.
        StandIns.idleUntil { StandIns.server.requests.any { it.path.endsWith("Promotion/getFavouritPromotion/${m.memberId}") } }
        idle()
        val names = rows(saved.findViewById(R.id.rvList)!!).map { it.findViewById<TextView>(R.id.tvTitleHead)!!.text.toString() }
        val th = SharedPrefUtils(saved).language == 1
        val db = StandIns.server.db
        // Expected names come from the db: the member's saved promotion ids, then those
        // promotions' stores. distinct keeps the first-seen order, which must match the rows.
        val ids = db.memberById(m.memberId)!!.savedPromotions
        val stores = db.seed.promotions.filter { it.promotionId in ids }.map { db.store(it.storeId)!! }.distinct()
        // A non-empty list keeps the comparison from passing on two empty lists.
        assertTrue(stores.isNotEmpty())
        assertEquals(stores.map { if (th) it.nameTH else it.nameEN }, names)

        // A failing server: the no-item row takes the place of the loading row.
        StandIns.server.failing += "Promotion/getFavouritPromotion/${m.memberId}"
        // Built without an intent; the member signed in above is still in prefs.
        val failed = Robolectric.buildActivity(SavedActivity::class.java).setup().get()
        // Exactly one row holding one text, the no_item string, means the loading row was
        // replaced.
        StandIns.idleUntil { rows(failed.findViewById(R.id.rvList)!!).map { texts(it) } == listOf(listOf(failed.getString(R.string.no_item))) }
    }

    /** J17: the activity row opens LastActivityActivity, which shows the no-item row. */
    @Test
    fun lastActivity() {
        signIn("somchai@example.com", "coffee123")
        val shop = shopProfile()
        shop.findViewById<View>(R.id.llMyActivity)!!.performClick()
        val last = Robolectric.buildActivity(LastActivityActivity::class.java, started(shop)).setup().get()
        // With one row expected, rows must find exactly one view holder.
        val list = rows(last.findViewById(R.id.rvList)!!)
        assertEquals(1, list.size)
        // The row's first child is taken as the TextView holding the message.
        assertEquals(last.getString(R.string.no_item), (list[0] as android.view.ViewGroup).getChildAt(0).let { (it as TextView).text.toString() })
    }
}
