/*
 * Presenter for CategoryHomeMainAdapter that adds nothing to LoadMoreAdapterPresenter and hands
 * the adapter to it through the shared contract.
 */
package com.pelvobex.aroma.ui.home.Adapter.categorymain

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class CategoryHomeMainAdapterPresenter(categoriesAdapter: CategoryHomeMainAdapter) :
    LoadMoreAdapterPresenter<CategoryHomeMainAdapterContract.Adapter>(categoriesAdapter),
    CategoryHomeMainAdapterContract.Presenter
