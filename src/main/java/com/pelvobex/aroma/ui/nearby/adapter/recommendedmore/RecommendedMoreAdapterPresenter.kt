/*
 * Presenter for RecommendedMoreAdapter with no behaviour of its own; it passes the adapter to
 * LoadMoreAdapterPresenter.
 */
package com.pelvobex.aroma.ui.nearby.adapter.recommendedmore

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class RecommendedMoreAdapterPresenter(recommendedMoreAdapter: RecommendedMoreAdapter) :
    LoadMoreAdapterPresenter<RecommendedMoreAdapterContract.Adapter>(recommendedMoreAdapter),
    RecommendedMoreAdapterContract.Presenter
