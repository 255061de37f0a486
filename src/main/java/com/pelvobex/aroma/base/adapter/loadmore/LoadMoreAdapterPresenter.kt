/*
 * Base presenter for load-more adapters; the adapter goes straight to BaseListAdapterPresenter.
 */
package com.pelvobex.aroma.base.adapter.loadmore

import com.pelvobex.aroma.base.adapter.BaseListAdapterPresenter

abstract class LoadMoreAdapterPresenter<A : LoadMoreAdapterContract.Adapter>(
    adapter: A
) : BaseListAdapterPresenter<A>(adapter), LoadMoreAdapterContract.Presenter
