/*
 * Presenter for the category list that adds nothing to LoadMoreAdapterPresenter and takes the
 * adapter through its constructor.
 */
package com.pelvobex.aroma.ui.shoponline.home.adapter.catagories

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class CategoriesAdapterPresenter(categoriesAdapter: CategoriesAdapter) : LoadMoreAdapterPresenter<CategoriesAdapterContract.Adapter>(categoriesAdapter), CategoriesAdapterContract.Presenter
