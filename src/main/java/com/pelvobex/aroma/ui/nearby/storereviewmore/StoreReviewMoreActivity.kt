/*
 * Shows a vertical list of reviews for the stored location and opens a tapped review in a web
 * view. setupView wires the pieces: the interactor fetches through its worker and hands the
 * outcome to the presenter. The presenter maps it into list items and calls responseReviewList
 * back here. Taps go through onItemClick to the router. Both links, interactor to presenter and
 * presenter to activity, are dereferenced with !! when a result arrives, so they must be set
 * before getReviewList runs.
 */
package com.pelvobex.aroma.ui.nearby.storereviewmore

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.model.uimodel.Review
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.nearby.adapter.reviewmore.ReviewMoreAdapter
import com.pelvobex.aroma.utils.Constants

class StoreReviewMoreActivity : AbstractActivity(), OnItemClickListener {

    private lateinit var reviewMoreAdapter: ReviewMoreAdapter

    private lateinit var interactor: StoreReviewMoreInteractor

    private lateinit var router: StoreReviewMoreRouter

    override fun setLayoutView(): Int = R.layout.activity_store_review_more

    override fun setupView() {
        showToolBarTitleWithBack(getString(R.string.home_review_recommend))

        // Interactor setting
        val apiService = ServiceFactory().create(this)
        interactor = StoreReviewMoreInteractor(this, apiService)
        val presenter = StoreReviewMorePresenter(this)
        router = StoreReviewMoreRouter(this)

        interactor.presenter = presenter
        presenter.activity = this

        // The adapter is created before the fetch starts, so the lateinit reviewMoreAdapter exists
        // by the time responseReviewList is called.
        setAdapter()
        getReviewList()
    }

    /**
     * setting adapter
     */
    private fun setAdapter() {
        reviewMoreAdapter = ReviewMoreAdapter()
        reviewMoreAdapter.onItemClickListener = this
        val recyclerViewReviewMore = findViewById<RecyclerView>(R.id.recyclerViewReviewMore)
        val linearLayoutManager = LinearLayoutManager(recyclerViewReviewMore.context, RecyclerView.VERTICAL, false)
        recyclerViewReviewMore.layoutManager = linearLayoutManager
        recyclerViewReviewMore.adapter = reviewMoreAdapter
    }

    /**
     * call get review list
     */
    private fun getReviewList() {
        // The request uses the coordinates held in Constants, not a fresh location reading.
        interactor.getReviewList(Constants.MY_LATITUDE, Constants.MY_LONGITUDE)
    }

    /**
     * [StoreReviewMorePresenter] -> [StoreReviewMoreInteractor]에서 요청한 데이터에 대한 처리 및 UI 업데이트
     */
    fun responseReviewList(reviewList: List<BaseItem>) {
        // Every result reaches here, including the single empty-state row sent on failure, and the
        // whole list is redrawn afterwards.
        reviewMoreAdapter.addItems(reviewList)
        reviewMoreAdapter.notifyDataSetChanged()
    }

    /**
     * click recycler view item
     */
    override fun onItemClick(items: BaseItem) {
        // Only Review items navigate; any other item kind, such as the empty-state row, does
        // nothing when tapped.
        when (items) {
            is Review -> {
                router.goToReview(items.storeName, items.reviewId, items.storeNo)
            }
        }
    }
}
