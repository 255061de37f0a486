/*
 * Adds nothing to the base load-more presenter, which receives the best-seller adapter it serves.
 */
package com.pelvobex.aroma.ui.shoponline.home.bestseller.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class BestSellerMoreAdapterPresenter(bestSellerMoreAdapter: BestSellerMoreAdapter) : LoadMoreAdapterPresenter<BestSellerMoreAdapterContract.Adapter>(bestSellerMoreAdapter), BestSellerMoreAdapterContract.Presenter {}
