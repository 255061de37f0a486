/*
 * Load-more presenter for NearAdapter that adds nothing and inherits all behaviour from
 * LoadMoreAdapterPresenter.
 */
package com.pelvobex.aroma.ui.nearby.adapter.near

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class NearAdapterPresenter(nearAdapter: NearAdapter) : LoadMoreAdapterPresenter<NearAdapterContract.Adapter>(nearAdapter),
    NearAdapterContract.Presenter {

}
