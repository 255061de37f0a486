/*
 * Presenter for NearMoreAdapter with no members of its own; all its behaviour comes from
 * LoadMoreAdapterPresenter.
 */
package com.pelvobex.aroma.ui.nearby.adapter.nearmore

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class NearMoreAdapterPresenter(nearMoreAdapter: NearMoreAdapter) : LoadMoreAdapterPresenter<NearMoreAdapterContract.Adapter>(nearMoreAdapter), NearMoreAdapterContract.Presenter {
}
