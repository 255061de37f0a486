/*
 * Defines this list's adapter and presenter roles by extending the load-more contracts unchanged.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class PromotionMoreAdapterContract {

    interface Adapter : LoadMoreAdapterContract.Adapter

    interface Presenter : LoadMoreAdapterContract.Presenter
}
