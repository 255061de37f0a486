/*
 * Pairs the near list's adapter and presenter interfaces with the load-more contracts.
 */
package com.pelvobex.aroma.ui.nearby.adapter.near

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class NearAdapterContract {

    interface Adapter : LoadMoreAdapterContract.Adapter

    interface Presenter : LoadMoreAdapterContract.Presenter
}
