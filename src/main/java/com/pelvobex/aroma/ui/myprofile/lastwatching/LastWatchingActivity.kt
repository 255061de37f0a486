/*
 * Shows a vertical list of three hard-coded stores under a toolbar titled with
 * profile_last_watching_title. Each store has a drawable, a name and a distance string. setupView
 * builds the RecyclerView, its adapter and the click wiring in one pass. The click listener is a
 * field, so it already exists when LastWatchingRecycle registers it. Tapping any row starts
 * WebViewNocolorActivity with the extra "key" set to "ReviewWebview".
 */
package com.pelvobex.aroma.ui.myprofile.lastwatching

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.mymodel.profile.informationperson.LastWatchingModel
import com.pelvobex.aroma.ui.myprofile.adapter.LastWatchingAdapter
import com.pelvobex.aroma.ui.webview.WebViewNocolorActivity

import kotlinx.android.synthetic.main.activity_profile_last_watching.*

class LastWatchingActivity : AbstractActivity() {
    private val onItemStoreClickListener: LastWatchingAdapter.OnItemClickListener =
            object : LastWatchingAdapter.OnItemClickListener {
                override fun onItemClicked(lastwatching: LastWatchingModel) {
                    // The parameter is compared with itself, so this is true for every item, and
                    // each row opens the same page.
                    if (lastwatching == lastwatching) {
                        val intent = Intent(this@LastWatchingActivity, WebViewNocolorActivity::class.java)
                        intent.putExtra("key", "ReviewWebview")
                        startActivity(intent)
                    }
                }
            }

    private lateinit var adapterlastwatching: LastWatchingAdapter
    override fun setLayoutView(): Int {
        return R.layout.activity_profile_last_watching
    }

    override fun setupView() {
        showToolBarTitleWithBack(getString(R.string.profile_last_watching_title))
        LastWatchingRecycle()
    }

    private fun LastWatchingRecycle() {
        // Uses a safe call, so the layout manager is skipped if the synthetic view lookup yields
        // null. The adapter assignment below is handled the same way.
        recyclerViewLastWatching?.apply {
            layoutManager = LinearLayoutManager(this@LastWatchingActivity, RecyclerView.VERTICAL, false)
        }
        val data_lastwatching = arrayListOf(
                LastWatchingModel(R.drawable.img_chaodoiomnoi, "CHAO DOI - OMNOI", "0.5 Km"),
                LastWatchingModel(R.drawable.img_home_94_coffee_bts, "94 \u0e4d COFFEE - NAKHONPATHOM", "1.2 Km"),
                LastWatchingModel(R.drawable.img_blue_fountian, "NOXX COFFEE ใกล้รถไฟฟ้า BTS", "3.4 Km")
        )
        // Stored in a lateinit field, so reading it before setupView runs throws
        // UninitializedPropertyAccessException.
        adapterlastwatching = LastWatchingAdapter(data_lastwatching)
        adapterlastwatching.setOnItemClickListener(onItemStoreClickListener)
        recyclerViewLastWatching?.adapter = adapterlastwatching
    }

}
