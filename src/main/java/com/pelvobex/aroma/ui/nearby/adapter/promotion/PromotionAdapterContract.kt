/*
 * Adapter and presenter roles for the promotion list; both only extend the load-more contracts and
 * add no new members.
 */
package com.pelvobex.aroma.ui.nearby.adapter.promotion

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class PromotionAdapterContract {
    interface Adapter : LoadMoreAdapterContract.Adapter {

    }

    interface Presenter : LoadMoreAdapterContract.Presenter {

    }
}
