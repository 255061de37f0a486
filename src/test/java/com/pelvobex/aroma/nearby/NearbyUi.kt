package com.pelvobex.aroma.nearby

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.base.adapter.BaseListAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.StandIns
import com.pelvobex.aroma.utils.Constants
import com.pelvobex.aroma.utils.SharedPrefUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the nearby tests read off the screens: list rows, their views and texts. */
internal object NearbyUi {
    /** The stand-ins started, the app in Thai and at its stored coordinates (Bangkok). */
    fun start() {
        StandIns.start()
        // Language 1 is Thai, which shows up in built URLs as "th".
        SharedPrefUtils(RuntimeEnvironment.getApplication()).language = 1
        // These Constants are shared by every test in the process, so each start sets them again.
        Constants.MY_LATITUDE = "13.7178379"
        Constants.MY_LONGITUDE = "100.5403457"
    }

    fun items(rv: RecyclerView): List<BaseItem> = (rv.adapter as BaseListAdapter<*>).getItems()

    /** Lays the list out as the screen would and returns the row view at [pos]. */
    fun row(rv: RecyclerView, pos: Int): View {
        // The first layout gives the list a size so that scrolling to the row's position can take
        // effect.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        rv.scrollToPosition(pos)
        // The second layout brings the row at [pos] into view; without it,
        // findViewHolderForAdapterPosition can return null and the !! throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The user scrolls the list to its end; the next page comes after the screen's one-second pause. */
    fun scrollToEnd(rv: RecyclerView, requests: () -> Int) {
        val before = requests()
        // A list only 50 px high, scrolled by 20000 px, reaches its end however many rows it has.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 50)
        rv.scrollBy(0, 20000)
        // Waits for the request count to pass the count taken before the scroll, so requests made
        // earlier don't count.
        StandIns.idleUntil { requests() > before }
        idle(300)
    }

    /** The next page fails, which keeps the rows shown; scrolling to the end again asks for that page anew. */
    fun nextPageFailsThenLoads(rv: RecyclerView, path: String, requests: () -> Int) {
        // The path fails only for this one scroll and is cleared before the retry.
        StandIns.server.failing.add(path)
        scrollToEnd(rv, requests)
        StandIns.server.failing.clear()
        // Going back to the top lets the next scroll reach the end afresh and ask for the page
        // again.
        rv.scrollToPosition(0)
        scrollToEnd(rv, requests)
    }

    /** Drops the system's permission dialog from the screens [activity] started, so the next one is the app's own. */
    fun skipPermissionDialog(activity: Activity) {
        // peekNextStartedActivity doesn't take the intent off the queue, so only the permission
        // requests at the front are removed.
        while (shadowOf(activity).peekNextStartedActivity()?.action == "android.content.pm.action.REQUEST_PERMISSIONS")
            shadowOf(activity).nextStartedActivity
    }

    /** Lets [ms] of app time pass while calls finish on their threads. */
    fun idle(ms: Long) {
        // Real time is used as the deadline because the calls run on other threads. For example,
        // idle(200) runs about ten rounds, each moving the main looper on by 50 ms and sleeping 20
        // ms.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
