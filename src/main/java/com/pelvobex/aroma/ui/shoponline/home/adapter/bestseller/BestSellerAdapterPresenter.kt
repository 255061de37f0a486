/*
 * Presenter for the best-seller list that adds nothing to LoadMoreAdapterPresenter and takes the
 * adapter through its constructor.
 */
package com.pelvobex.aroma.ui.shoponline.home.adapter.bestseller

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class BestSellerAdapterPresenter(bestSellerAdapter: BestSellerAdapter) : LoadMoreAdapterPresenter<BestSellerAdapterContract.Adapter>(bestSellerAdapter), BestSellerAdapterContract.Presenter
