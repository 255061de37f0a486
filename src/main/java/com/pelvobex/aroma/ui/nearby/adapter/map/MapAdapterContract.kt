/*
 * Pairs the map list's adapter and presenter interfaces with the load-more contracts.
 */
package com.pelvobex.aroma.ui.nearby.adapter.map

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class MapAdapterContract {

    interface Adapter : LoadMoreAdapterContract.Adapter

    interface Presenter : LoadMoreAdapterContract.Presenter

}
