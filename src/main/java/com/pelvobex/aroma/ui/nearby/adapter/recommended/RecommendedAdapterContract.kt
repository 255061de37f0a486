/*
 * Groups the recommended list's presenter and adapter interfaces, which only extend the load-more
 * contract.
 */
package com.pelvobex.aroma.ui.nearby.adapter.recommended

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class RecommendedAdapterContract {

    interface Presenter : LoadMoreAdapterContract.Presenter

    interface Adapter : LoadMoreAdapterContract.Adapter
}
