/*
 * Shows a vertically scrolling list of new stores, loaded page by page, and connects the
 * interactor, presenter and router for this screen. setupView has to run its steps in order: it
 * builds the collaborators, then the scroll listener, then the adapter, and finally requests the
 * first page, because setAdapter attaches endlessScrollListener and getNewStoreList needs the
 * interactor. Results come back through responseNewStoreList, which replaces the list for page 1
 * and appends for later pages. Taps on Recommended items are passed to the router.
 */
package com.pelvobex.aroma.ui.nearby.news.newstore

import android.os.Handler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.EndlessScrollListener
import com.pelvobex.aroma.model.uimodel.Recommended
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.nearby.adapter.recommendedmore.RecommendedMoreAdapter
import com.pelvobex.aroma.utils.Constants

class NewStoreCoffeeActivity : AbstractActivity(), OnItemClickListener,
    EndlessScrollListener.OnLoadMoreListener {

    private lateinit var newStoreAdapter: RecommendedMoreAdapter
    private lateinit var endlessScrollListener: EndlessScrollListener

    /**
     * The presenter calls this after each successful page. When loadMore is false, everything is
     * cleared first, including the placeholder from setAdapter, so the first page replaces the
     * list instead of being appended. The scroll listener is notified after every batch.
     */
    fun responseNewStoreList(newStoreList: List<BaseItem>, loadMore: Boolean) {
        if (!loadMore) newStoreAdapter.removeAllItems()
        newStoreAdapter.addItems(newStoreList)
        newStoreAdapter.notifyDataSetChanged()
        endlessScrollListener.setIsLoading()
    }

    private lateinit var interactor: NewStoreCoffeeInteractor
    private lateinit var router: NewStoreCoffeeRouter
    override fun setupView() {
        showToolBarTitleWithBack(getString(R.string.news_new_store))
        val service = ServiceFactory().create(this)
        val activity = this
        interactor = NewStoreCoffeeInteractor(activity, service)
        val presenter = NewStoreCoffeePresenter(activity)
        router = NewStoreCoffeeRouter(activity)
        interactor.presenter = presenter
        presenter.activity = activity

        // Must exist before setListener and setAdapter run, because both use it.
        endlessScrollListener = EndlessScrollListener()
        setListener()
        setAdapter()
        getNewStoreList()
    }

    private fun setListener() {
        endlessScrollListener.setOnLoadMoreListener(this)
    }

    private fun setAdapter() {
        newStoreAdapter = RecommendedMoreAdapter()
        newStoreAdapter.onItemClickListener = this

        val rvStoreNew = findViewById<RecyclerView>(R.id.rvStoreNew)
        rvStoreNew.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = newStoreAdapter
        }
        rvStoreNew.addOnScrollListener(endlessScrollListener)
        // This item is added before any data arrives; the first-page response clears it with
        // removeAllItems.
        newStoreAdapter.addNoItem()
    }

    /**
     * Requests page 1 using the coordinates held in Constants and an empty search key, with
     * loadMore false so the result replaces the list.
     */
    private fun getNewStoreList() {
        interactor.getNewStoreList(
            Constants.MY_LATITUDE,
            Constants.MY_LONGITUDE,
            "",
            1,
            false
        )
    }

    override fun onLoadMore(page: Int) {
        newStoreAdapter.addProgressBarItem()
        // Keep the progress item visible briefly before requesting the next page
        Handler().postDelayed({
            // Removes the progress item added in onLoadMore, which relies on that item still being
            // the last one.
            newStoreAdapter.removeLastItem()
            interactor.getNewStoreList(
                Constants.MY_LATITUDE,
                Constants.MY_LONGITUDE,
                "",
                page,
                true
            )
        }, 1000)
    }

    /**
     * Only Recommended items trigger navigation; any other BaseItem is ignored.
     */
    override fun onItemClick(items: BaseItem) {
        if (items is Recommended) {
            router.goToStoreDetail(items.storeName,items.storeId,items.storeNo)
        }
    }

    override fun setLayoutView(): Int = R.layout.activity_store_new_more
}
