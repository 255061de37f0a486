/*
 * Groups the adapter and presenter roles, adding nothing to the load-more contracts they extend.
 */
package com.pelvobex.aroma.ui.shoponline.promotion.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class ShopPromotionAdapterContract {
    interface Adapter : LoadMoreAdapterContract.Adapter

    interface Presenter : LoadMoreAdapterContract.Presenter
}
