/*
 * Shows the user's saved store promotions in a vertical RecyclerView and loads the first page when
 * the view is set up. setupView gets a service from ServiceFactory, builds the interactor and
 * presenter on it, and links them in both directions. It then creates the adapter and starts the
 * request. The presenter answers through responseFavoriteSuccess or responseFavoriteFail, and both
 * use the adapter, so it must exist before the request begins.
 */
package com.pelvobex.aroma.ui.saved

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.model.uimodel.PromotionMoreList
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.saved.adapter.SaveAdapter

class SavedActivity : AbstractActivity(), OnItemClickListener {

    private lateinit var router: SavedRouter

    private lateinit var interactor: SavedInteractor

    override fun setupView() {
        val toolBarTitle = getString(R.string.profile_saved_list)
        showToolBarTitleWithBack(toolBarTitle)
        val mApiService = ServiceFactory().create(this)
        interactor = SavedInteractor(this, mApiService)
        val presenter = SavedPresenter(this)
        router = SavedRouter(this)
        // Both links must be set before getFavorite runs. When the response arrives, the
        // interactor calls presenter!! and the presenter calls activity!!, so a missing link
        // throws at that point.
        interactor.presenter = presenter
        presenter.activity = this

        setAdapter()
        // Only page 1 is requested, and this screen never asks for a later page.
        getFavorite()
    }

    override fun setLayoutView(): Int {
        return R.layout.activity_recycleview
    }

    private lateinit var savedAdapter: SaveAdapter
    private fun setAdapter(){
        savedAdapter = SaveAdapter()
        savedAdapter.onItemClickListener = this

        val rvList = findViewById<RecyclerView>(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(rvList.context, LinearLayoutManager.VERTICAL, false)
        rvList.adapter = savedAdapter

        // The progress item shows until the first response: a successful one clears it along with
        // all other items, a failed one leaves the empty-state row.
        savedAdapter.addProgressBarItem()
    }

    private fun getFavorite() {
        interactor.getFavorite(1)
    }

    /**
     * Clearing first removes the progress item and any earlier rows, so a repeated success shows
     * only the newest list instead of adding to it.
     */
    fun responseFavoriteSuccess(storelist: MutableList<BaseItem>) {
        savedAdapter.removeAllItems()
        savedAdapter.addItems(storelist)
        savedAdapter.notifyDataSetChanged()
    }

    fun responseFavoriteFail(errorMessage: String) {
        // The empty-state row takes the place of the progress item.
        savedAdapter.addNoItem()
    }

    override fun onItemClick(items: BaseItem) {

        when (items) {
            is PromotionMoreList -> {}
        }
    }

}
