package com.pelvobex.aroma

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.pelvobex.aroma.utils.Constants
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The host's part: the backend stand-in on a loopback port, the app's Constants URLs pointed at it, and the Firebase
 * stand-in's data with its image links pointed at it too.
 */
object StandIns {
    /**
     * Lazy: one server for the whole test run, started on first use; every test shares its port
     * and database.
     */
    val server: BackendServer by lazy {
        BackendServer.start().also {
            // The Firebase data names its images on the backend's default port; this run's port takes its place.
            val data = File("target/firebase.json")
            data.writeText(File("stubs/data/firebase.json").readText().replace("http://127.0.0.1:8089", it.baseUrl))
            System.setProperty("firebase.database.file", data.path)
        }
    }

    fun start(): BackendServer {
        val base = server.baseUrl
        Constants.URL_APIs = "$base/WebService/api/"
        Constants.URL_APIs_UPLOAD = "$base/WebApplication/UploadImage/"
        Constants.URL_APIs_AROMA = "$base/mobileapp/"
        Constants.URL_APIs_CHAODOI = "$base/chaodoi-order/api/"
        Constants.URL_WEB_VIEW = "$base/WebApplication/webview"
        // These read URL_WEB_VIEW, so it must be set above them.
        Constants.URL_PAYMENT_CHAODOI = "${Constants.URL_WEB_VIEW}/paymentChaDoi/"
        Constants.URL_ORDER_HISTORY_CHAODOI = "${Constants.URL_WEB_VIEW}/orderhistoryChaDoi/"
        Constants.URL_TRANSFER_CHAODOI = "${Constants.URL_WEB_VIEW}/transferChaDoi/"
        Constants.REVIEW = Constants.URL_WEB_VIEW + "/review/"
        Constants.PROMOTION_DETAIL = Constants.URL_WEB_VIEW + "/promotion/detail/"
        Constants.TRANSFER = Constants.URL_WEB_VIEW + "/transfer/"
        Constants.CONDITION = Constants.URL_WEB_VIEW + "/conditiondetail/"
        Constants.MY_COUPON = Constants.URL_WEB_VIEW + "/mycoupon/"
        Constants.ORDER_HISTORY = Constants.URL_WEB_VIEW + "/orderhistory/"
        Constants.MY_SHOP = Constants.URL_WEB_VIEW + "/myshop/"
        Constants.INBOX = Constants.URL_WEB_VIEW + "/inbox/"
        Constants.ADD_STORE = Constants.URL_WEB_VIEW + "/myshop/address/"
        Constants.EDIT_STORE = Constants.URL_WEB_VIEW + "/myshop/"
        Constants.DRINK_RECIPE = Constants.URL_WEB_VIEW + "/drinkrecipes/"
        Constants.PAYMENT = Constants.URL_WEB_VIEW + "/payment/"
        // Recorded requests and failing paths are cleared per start so each test sees only its
        // own; the database is not reset here.
        server.requests.clear()
        server.failing.clear()
        return server
    }

    /** Runs the main looper until [done] holds, while the app's network calls finish on their threads. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Each round runs 50 ms of main looper time, then sleeps 20 ms of real time so network
            // threads progress. done is checked after idling, so a condition already true still
            // costs one round; past the timeout, check throws IllegalStateException.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for the app" }
            Thread.sleep(20)
        }
    }
}

/** The texts a view shows: its visible TextViews, blank ones left out. */
fun texts(view: View): List<String> = when {
    // A hidden view hides its whole subtree, INVISIBLE and GONE alike.
    view.visibility != View.VISIBLE -> emptyList()
    // Buttons and EditTexts are TextViews too, so their text is included.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
