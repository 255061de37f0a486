package com.pelvobex.aroma.ui.home.Adapter.recommend

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

/**
 * Presenter for the recommend adapter; all behaviour comes from LoadMoreAdapterPresenter.
 */
class RecommendHomePresenter(categoriesAdapter: RecommendHomeAdapter) :
    LoadMoreAdapterPresenter<RecommendHomeContract.Adapter>(categoriesAdapter), RecommendHomeContract.Presenter {

}
