/*
 * Declares empty presenter and adapter interfaces for this list that only inherit the load-more
 * contract.
 */
package com.pelvobex.aroma.ui.nearby.adapter.reviewmore

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class ReviewMoreAdapterContract {
    interface Presenter : LoadMoreAdapterContract.Presenter
    interface Adapter : LoadMoreAdapterContract.Adapter
}
