/*
 * Last-activity adapter and presenter interfaces, which add nothing beyond the load-more contract.
 */
package com.pelvobex.aroma.ui.lastactivity.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class LastActivityAdapterContract {
    interface Adapter : LoadMoreAdapterContract.Adapter {
    }
    interface Presenter : LoadMoreAdapterContract.Presenter {
    }
}
