/*
 * Groups the recommendation adapter and presenter interfaces, which add nothing to the load-more
 * contract.
 */
package com.pelvobex.aroma.ui.home.Adapter.recommend

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class RecommendHomeContract {
    interface Adapter: LoadMoreAdapterContract.Adapter {

    }
    interface Presenter: LoadMoreAdapterContract.Presenter {

    }
}
