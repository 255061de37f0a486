/*
 * Empty Adapter and Presenter interfaces for the best-seller list that take all their members from
 * the load-more contract.
 */
package com.pelvobex.aroma.ui.shoponline.home.bestseller.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class BestSellerMoreAdapterContract{
    interface Adapter : LoadMoreAdapterContract.Adapter {}
    interface Presenter: LoadMoreAdapterContract.Presenter {}
}
