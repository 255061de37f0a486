/*
 * Presenter for RecommendedAdapter that adds no behaviour of its own and passes the adapter to
 * LoadMoreAdapterPresenter.
 */
package com.pelvobex.aroma.ui.nearby.adapter.recommended

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class RecommendedAdapterPresenter(recommendedAdapter: RecommendedAdapter) :
    LoadMoreAdapterPresenter<RecommendedAdapterContract.Adapter>(recommendedAdapter),
    RecommendedAdapterContract.Presenter
