/*
 * Presenter for the promotion detail list: it passes its adapter to the load-more base presenter
 * and adds no behaviour of its own.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore.adapter.detail

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class DetailPromotionMoreAdapterPresenter(detailPromotionMoreAdapter: DetailPromotionMoreAdapter) : LoadMoreAdapterPresenter<DetailPromotionMoreAdapterContract.Adapter>(detailPromotionMoreAdapter),
        DetailPromotionMoreAdapterContract.Presenter
