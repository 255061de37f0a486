/*
 * Presenter for CategoryHomeAdapter that adds nothing to LoadMoreAdapterPresenter and hands the
 * adapter to it through the shared contract.
 */
package com.pelvobex.aroma.ui.home.Adapter.categoryhome

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class CategoryHomeAdapterPresenter(categoriesAdapter: CategoryHomeAdapter) :
    LoadMoreAdapterPresenter<CategoryHomeAdapterContract.Adapter>(categoriesAdapter),
    CategoryHomeAdapterContract.Presenter
