/*
 * Store search presenter with no behaviour of its own; LoadMoreAdapterPresenter receives the
 * adapter and supplies everything.
 */
package com.pelvobex.aroma.ui.nearby.adapter.store

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class StoreSearchAdapterPresenter (storeSearchAdapter: StoreSearchAdapter) : LoadMoreAdapterPresenter<StoreSearchAdapterContract.Adapter>(storeSearchAdapter),StoreSearchAdapterContract.Presenter
