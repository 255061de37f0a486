package com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoiproductview

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

/**
 * Hands the adapter to LoadMoreAdapterPresenter; no logic is added here.
 */
class ChaodoiProductViewAdapterPresenter(chaodoiproductViewAdapter: ChaodoiProductViewAdapter) :
    LoadMoreAdapterPresenter<ChaodoiProductViewAdapterContract.Adapter>(
        chaodoiproductViewAdapter
    ), ChaodoiProductViewAdapterContract.Presenter {
}
