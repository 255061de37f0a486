/*
 * Pairs presenter and adapter interfaces for promotion lists; neither adds anything to the
 * load-more contract.
 */
package com.pelvobex.aroma.ui.shopchaodoi.promotion.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class ChaodoiPromotionAdapterContract {

    interface Presenter : LoadMoreAdapterContract.Presenter {}

    interface Adapter: LoadMoreAdapterContract.Adapter {}
}
