/*
 * Shows a paged list of store promotions that loads more rows as the user scrolls. Setup builds
 * the interactor, presenter and router, linking presenter and interactor both ways. It then
 * attaches the list adapter and scroll listener and asks for page 1. Results come back through
 * responsePromotion or responsePromotionFail. Taps route to promotion detail or store detail,
 * depending on the tapped item's type.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore

import android.os.Handler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.AbstractActivity
import com.pelvobex.aroma.custom.EndlessScrollListener
import com.pelvobex.aroma.model.uimodel.PromotionMore
import com.pelvobex.aroma.model.uimodel.PromotionMoreList
import com.pelvobex.aroma.service.ServiceFactory
import com.pelvobex.aroma.ui.nearby.promotionmore.adapter.PromotionMoreAdapter
import com.pelvobex.aroma.ui.nearby.promotionmore.adapter.detail.DetailPromotionMoreAdapter
import com.pelvobex.aroma.ui.nearby.promotionmore.adapter.logo.LogoPromotionAdapter

class PromotionMoreActivity : AbstractActivity(), OnItemClickListener,
    EndlessScrollListener.OnLoadMoreListener {

    private lateinit var interactor: PromotionMoreInteractor
    private lateinit var router: PromotionMoreRouter
    private lateinit var promotionMoreAdapter:PromotionMoreAdapter
    private lateinit var detailPromotionMoreAdapter: DetailPromotionMoreAdapter
    private lateinit var logoPromotionAdapter: LogoPromotionAdapter
    private lateinit var endlessScrollListener:EndlessScrollListener

    override fun setupView() {


        val title = getString(R.string.news_promotion)
        showToolBarTitleWithBack(title)
        endlessScrollListener = EndlessScrollListener()
        val apiService = ServiceFactory().create(this)

        val presenter = PromotionMorePresenter(this)
        val interactor = PromotionMoreInteractor(this, apiService)
        val router = PromotionMoreRouter(this)

        this.interactor = interactor
        this.router = router

        // The interactor's callback dereferences its presenter with !!, so this link must be made
        // before getPromotion runs below.
        interactor.presenter = presenter

        presenter.activity = this

        setListener()
        setPromotionAdapter()
        getPromotion()

    }

    private fun setListener(){
        endlessScrollListener.setOnLoadMoreListener(this)
    }

    private fun setPromotionAdapter() {

        promotionMoreAdapter = PromotionMoreAdapter()
        promotionMoreAdapter.setOnItemClick(this)
        findViewById<RecyclerView>(R.id.rvPromotionMore).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = promotionMoreAdapter
            addOnScrollListener(endlessScrollListener)
        }
        // The loading row shows until the first page arrives. responsePromotion then clears it
        // through removeAllItems, because the first call is not a load-more.
        promotionMoreAdapter.addProgressBarItem()

        detailPromotionMoreAdapter = DetailPromotionMoreAdapter()
        detailPromotionMoreAdapter.onItemClickListener = this

        logoPromotionAdapter = LogoPromotionAdapter()
        logoPromotionAdapter.onItemClickListener = this

    }

     private fun getPromotion(){

            interactor.getPromotion(1,false)
     }

    /**
     * A first page replaces every row, including the loading row. A later page is appended after
     * the rows already shown.
     */
    fun responsePromotion(storelist:List<BaseItem>, isLoadMore: Boolean){

        if (!isLoadMore) promotionMoreAdapter.removeAllItems()
        promotionMoreAdapter.addItems(storelist)
        promotionMoreAdapter.notifyDataSetChanged()
        // Called after each successful batch, so the scroll listener's loading state is updated
        // before the user can reach the end again.
        endlessScrollListener.setIsLoading()

    }

    fun responsePromotionFail(isLoadMore: Boolean) {
        // A failed later page keeps the stores already shown, and the next scroll to the end asks
        // for it again; a failed first page swaps the loading row for the empty-state row.
        if (isLoadMore) endlessScrollListener.setLoadFailed() else promotionMoreAdapter.addNoItem()
    }

    /**
     * A loading row appears at once. After 1000 ms the last row, which is that loading row, is
     * removed and page count is requested as a load-more, so the reply is appended.
     */
    override fun onLoadMore(count: Int) {
        promotionMoreAdapter.addProgressBarItem()
        Handler().postDelayed({
            promotionMoreAdapter.removeLastItem()
                interactor.getPromotion(count,true)
        }, 1000)
    }

    /**
     * A PromotionMoreList opens promotion detail using its title. A PromotionMore opens store
     * detail. Any other item type is ignored.
     */
    override fun onItemClick(items: BaseItem) {
        if(items is PromotionMoreList)
            router.goToPromotionDetail(items.title,items.promotionId,items.storeNo)
        else if(items is PromotionMore)
            router.goToStoreDetail(items.storeName, items.storeId, items.storeNo)
    }

    override fun setLayoutView() = R.layout.activity_store_promotion_more
}
