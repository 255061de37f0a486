/*
 * Adds no behaviour of its own; LoadMoreAdapterPresenter does all the work with the
 * ReviewMoreAdapter it receives.
 */
package com.pelvobex.aroma.ui.nearby.adapter.reviewmore

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class ReviewMoreAdapterPresenter(reviewMoreAdapter: ReviewMoreAdapter) :
        LoadMoreAdapterPresenter<ReviewMoreAdapterContract.Adapter>(reviewMoreAdapter),
        ReviewMoreAdapterContract.Presenter
