/*
 * Presenter for RecommendHomeAdapter with no members of its own. Its behaviour comes from
 * LoadMoreAdapterPresenter, which is given the adapter.
 */
package com.pelvobex.aroma.ui.home.Adapter.recommend

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class RecommendHomePresenter(recommendAdapter: RecommendHomeAdapter) :
    LoadMoreAdapterPresenter<RecommendHomeContract.Adapter>(recommendAdapter), RecommendHomeContract.Presenter {

}
