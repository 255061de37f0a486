/*
 * Fills two vertical lists on one screen from hard-coded LastWatchingShopOnlineModel products:
 * recyclerLastWatching for today and recycleOldWatching for the past week. setupView sets the
 * toolbar, then passes each list to its own setter. Each setter creates a separate
 * LastWatchingShopOnlineAdapter with this activity as its context and assigns the data before
 * attaching it. It also gives the RecyclerView a vertical LinearLayoutManager. The two lists share
 * nothing but the model type.
 */
package com.pelvobex.aroma.ui.myprofile.lastwatching

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.mymodel.profile.informationperson.LastWatchingShopOnlineModel
import com.pelvobex.aroma.ui.myprofile.adapter.LastWatchingShopOnlineAdapter

import kotlinx.android.synthetic.main.activity_profile_shop_online_last_watching.*

class LastWatchingShopOnlineActivity : AbstractActivity() {
    override fun setLayoutView(): Int {
        return R.layout.activity_profile_shop_online_last_watching
    }

    override fun setupView() {
        showToolBarTitleWithBack(getString(R.string.profile_last_watching_title))
        setAdapterLastTodey(ListLastWatchTodey())
        setAdapterLastWeek(ListLastWatchWeek())
    }

    // The data is set before the adapter is attached, so the first layout pass already sees every
    // row.
    private fun setAdapterLastTodey(resourse: ArrayList<LastWatchingShopOnlineModel>) {
        val mAdapter = LastWatchingShopOnlineAdapter(this)
        mAdapter.lastwatching = resourse
        recyclerLastWatching.layoutManager = LinearLayoutManager(
                this,
                RecyclerView.VERTICAL, false
        )
        recyclerLastWatching.adapter = mAdapter
    }

    // Same steps as setAdapterLastTodey, but aimed at recycleOldWatching. The two methods differ
    // only in the target view.
    private fun setAdapterLastWeek(resourse: ArrayList<LastWatchingShopOnlineModel>) {
        val mAdapter = LastWatchingShopOnlineAdapter(this)
        mAdapter.lastwatching = resourse
        recycleOldWatching.layoutManager = LinearLayoutManager(
                this,
                RecyclerView.VERTICAL, false
        )
        recycleOldWatching.adapter = mAdapter
    }

    // Holds one product for today. Its third argument is an empty string, and the fourth holds the
    // price text.
    private fun ListLastWatchTodey(): ArrayList<LastWatchingShopOnlineModel> {
        val todeyLastWatching = arrayListOf(
                LastWatchingShopOnlineModel(
                        R.drawable.img_last1,
                        "กาแฟสดกึ่งสำเร็จ Aroma Easy Brew Coffee",
                        "",
                        "117.00฿"
                )

        )
        return todeyLastWatching
    }

    // Holds two products. Only the second has a non-empty third argument, "310.00฿", alongside a
    // fourth of "250.00฿". Prices are preformatted strings with the baht sign, not numbers.
    private fun ListLastWatchWeek(): ArrayList<LastWatchingShopOnlineModel> {
        val weekLastWatching = arrayListOf(
                LastWatchingShopOnlineModel(
                        R.drawable.img_last2,
                        "เครื่องชงกาแฟ MAGE MY CONCEPT 2 GR.",
                        "",
                        "109,000.00฿"
                ),
                LastWatchingShopOnlineModel(
                        R.drawable.img_last3,
                        "เมล็ดคั่วกาแฟ Champion Blend Created By Anan Rattanakul",
                        "310.00฿",
                        "250.00฿"
                )

        )
        return weekLastWatching
    }
}
