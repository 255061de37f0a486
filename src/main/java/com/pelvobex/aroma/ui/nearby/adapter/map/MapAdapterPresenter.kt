/*
 * Load-more presenter for MapAdapter that adds nothing and inherits all behaviour from
 * LoadMoreAdapterPresenter.
 */
package com.pelvobex.aroma.ui.nearby.adapter.map

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class MapAdapterPresenter(mapAdapter: MapAdapter) :
    LoadMoreAdapterPresenter<MapAdapterContract.Adapter>(mapAdapter),
    MapAdapterContract.Presenter {

}
