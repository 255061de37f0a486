package com.pelvobex.aroma.chaodoi

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvobex.aroma.utils.SharedPrefUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Small view helpers shared by the Chaodoi job tests. */
fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!

/** Lays the window out as a tall phone screen, so lists bind their rows. */
fun Activity.layOut(): View {
    // Exact 1080 × 2400 measure specs and a layout pass are needed for RecyclerViews to bind rows;
    // without them texts() finds no rows.
    val root = window.decorView
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 2400)
    return root
}


/** Taps the shown text [text] inside [root]: the text view or the nearest parent that takes clicks. */
fun clickText(root: View, text: String) {
    // Depth-first in child order, returning the first visible match; hidden subtrees are skipped.
    fun find(v: View): View? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    var v: View = find(root) ?: error("no \"$text\" shown")
    // Climbs to the nearest ancestor with a click listener and fails if the root has none.
    while (!v.hasOnClickListeners()) v = v.parent as? View ?: error("\"$text\" takes no click")
    v.performClick()
}

/**
 * The latest AlertDialog shown, even after it is dismissed; null only if none has been shown.
 */
fun latestDialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?

fun dialogText(): String = shadowOf(latestDialog()!!).message.toString()

/** The Chaodoi account as ChaodoiLoginActivity saves it after a successful login. */
fun loggedIn() = SharedPrefUtils(RuntimeEnvironment.getApplication()).run {
    // The same values the login test expects after a successful login.
    chaoidoi_Id = 7
    chaodoi_username = "chaodoi01"
    chaodoi_email = "buyer01@example.com"
    chaodoi_firstname = "WichaiBoonmee"
}

/** Taps OK on the latest dialog and lets its listener run. */
fun confirmDialog() {
    latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    // The button's listener posts its work, so the main looper is idled before callers check the
    // result.
    org.robolectric.shadows.ShadowLooper.idleMainLooper()
}

/** Lays a detached root (a dialog's view) out at phone size, so its lists bind their rows. */
fun layOut(root: View): View {
    // AT_MOST lets a dialog's view take its own height up to the screen, and it is then laid out
    // at that height.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST))
    root.layout(0, 0, 1080, root.measuredHeight)
    return root
}

/**
 * Both v helpers throw on a missing id, so a test fails at the lookup rather than later.
 */
fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
