/*
 * Adapter and presenter interfaces for the promotion logo list, unchanged from the load-more base
 * contracts.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore.adapter.logo

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class LogoPromotionAdapterContract {

    interface Adapter : LoadMoreAdapterContract.Adapter

    interface Presenter : LoadMoreAdapterContract.Presenter
}
