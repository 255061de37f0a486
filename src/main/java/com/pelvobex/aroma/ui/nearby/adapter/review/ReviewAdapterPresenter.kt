/*
 * Reuses LoadMoreAdapterPresenter unchanged, handing it the ReviewAdapter through the Adapter
 * contract type.
 */
package com.pelvobex.aroma.ui.nearby.adapter.review

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class ReviewAdapterPresenter(reviewAdapter: ReviewAdapter) :
        LoadMoreAdapterPresenter<ReviewAdapterContract.Adapter>(reviewAdapter),
        ReviewAdapterContract.Presenter
