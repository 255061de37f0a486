/*
 * Pairs the review list's presenter and adapter interfaces, neither adding members to the
 * load-more contract.
 */
package com.pelvobex.aroma.ui.nearby.adapter.review

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class ReviewAdapterContract {
    interface Presenter : LoadMoreAdapterContract.Presenter
    interface Adapter : LoadMoreAdapterContract.Adapter
}
