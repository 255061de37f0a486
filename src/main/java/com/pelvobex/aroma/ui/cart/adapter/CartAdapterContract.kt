/*
 * Groups the cart's adapter and presenter interfaces, which only extend the load-more contracts
 * unchanged.
 */
package com.pelvobex.aroma.ui.cart.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class CartAdapterContract {
    interface Adapter : LoadMoreAdapterContract.Adapter
    interface Presenter : LoadMoreAdapterContract.Presenter
}
