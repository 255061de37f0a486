/*
 * Passes the sub-category adapter to the load-more base presenter and adds no behaviour; the
 * adapter creates it in onCreatePresenter.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoisubcategories

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class ChaodoiSubCategoriesAdapterPresenter(chaodoisubCategoriesAdapter: ChaodoiSubCategoriesAdapter) :
    LoadMoreAdapterPresenter<ChaodoiSubCategoriesAdapterContract.Adapter>(chaodoisubCategoriesAdapter), ChaodoiSubCategoriesAdapterContract.Presenter
