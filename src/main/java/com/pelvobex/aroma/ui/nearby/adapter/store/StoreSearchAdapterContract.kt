/*
 * Names the presenter and adapter types for store search; both only extend the load-more
 * contracts.
 */
package com.pelvobex.aroma.ui.nearby.adapter.store

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class StoreSearchAdapterContract {
    interface Presenter :
        LoadMoreAdapterContract.Presenter

    interface Adapter:
        LoadMoreAdapterContract.Adapter
}
