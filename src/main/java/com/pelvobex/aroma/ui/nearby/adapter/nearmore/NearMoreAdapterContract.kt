/*
 * Names the adapter and presenter roles for this list; both only extend the load-more contracts.
 */
package com.pelvobex.aroma.ui.nearby.adapter.nearmore

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class NearMoreAdapterContract {
    interface Adapter : LoadMoreAdapterContract.Adapter {

    }

    interface Presenter : LoadMoreAdapterContract.Presenter {

    }
}
