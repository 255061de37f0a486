/*
 * Ties the load-more presenter base to PromotionMoreAdapter and adds no behaviour of its own; the
 * adapter creates it in onCreatePresenter.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class PromotionMoreAdapterPresenter(promotionMoreAdapter: PromotionMoreAdapter) :
    LoadMoreAdapterPresenter<PromotionMoreAdapterContract.Adapter>(promotionMoreAdapter),
    PromotionMoreAdapterContract.Presenter
