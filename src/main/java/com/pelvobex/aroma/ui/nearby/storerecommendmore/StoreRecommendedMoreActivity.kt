/*
 * Shows a list of recommended stores near the stored coordinates and opens a store's detail page
 * or the store map. setupView builds the interactor, presenter and router, links them, and then
 * starts the request. The worker's result goes through the interactor to the presenter, which maps
 * it into Recommended items and passes them to responseRecommended.
 */
package com.pelvobex.aroma.ui.nearby.storerecommendmore

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.model.uimodel.Recommended
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.nearby.adapter.recommendedmore.RecommendedMoreAdapter
import com.pelvobex.aroma.utils.Constants

class StoreRecommendedMoreActivity : AbstractActivity(), OnItemClickListener {

    private lateinit var recommendedMoreAdapter: RecommendedMoreAdapter

    /**
     * This lambda reads router only when the view is clicked. Router is set in setupView, so a
     * click must not happen before that.
     */
    private val onClickSearchListener = View.OnClickListener {
        router.goToStore()
    }

    private lateinit var router:StoreRecommendedMoreRouter
    private lateinit var interactor: StoreRecommendedMoreInteractor

    override fun setLayoutView(): Int = R.layout.activity_store_recommend_more


    override fun setupView() {
        val recommended = getString(R.string.news_recommend)
        showToolBarTitleWithBackAndImageSearchRight(recommended, onClickSearchListener)

        val service = ServiceFactory().create(this)
        interactor = StoreRecommendedMoreInteractor(this,service)
        val presenter = StoreRecommendedMorePresenter(this@StoreRecommendedMoreActivity)
        router = StoreRecommendedMoreRouter(this)

        // Both links must be set before getRecommended runs, because the interactor and presenter
        // use them with !! when the result arrives.
        interactor.presenter = presenter
        presenter.activity = this

        // The adapter is created before the request, so responseRecommended always finds its
        // lateinit field set.
        setAdapter()
        getRecommended()
    }

    private fun setAdapter() {
        recommendedMoreAdapter = RecommendedMoreAdapter()
        recommendedMoreAdapter.onItemClickListener = this
        findViewById<RecyclerView>(R.id.recyclerViewRecommendMore).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = recommendedMoreAdapter
        }
    }

    private fun getRecommended() {
        interactor.getRecommended(Constants.MY_LATITUDE, Constants.MY_LONGITUDE, "")
    }

    fun responseRecommended(recommendedList: MutableList<BaseItem>) {
        // This runs on the main thread, because the worker observes there.
        recommendedMoreAdapter.addItems(recommendedList)
        recommendedMoreAdapter.notifyDataSetChanged()
    }

    /**
     * Clicks on items that are not Recommended do nothing.
     */
    override fun onItemClick(items: BaseItem) {
        if (items is Recommended) {
            items.apply {
                router.goToDetail(storeName, storeId, storeNo)
            }
        }
    }
}
