/*
 * Pairs the adapter and presenter interfaces for the promotion detail list, adding nothing to the
 * load-more base contracts.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore.adapter.detail

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class DetailPromotionMoreAdapterContract {
    interface Adapter : LoadMoreAdapterContract.Adapter

    interface Presenter : LoadMoreAdapterContract.Presenter
}
