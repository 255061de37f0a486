package com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoicategoriestype

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

/**
 * Passes the adapter up to LoadMoreAdapterPresenter and adds no behaviour of its own.
 */
class ChaodoiCategoriesTypeAdapterPresenter(chaodoicategoriesTypeAdapter: ChaodoiCategoriesTypeAdapter) :
    LoadMoreAdapterPresenter<ChaodoiCategoriesTypeAdapterContract.Adapter>(
        chaodoicategoriesTypeAdapter
    ), ChaodoiCategoriesTypeAdapterContract.Presenter {
}
