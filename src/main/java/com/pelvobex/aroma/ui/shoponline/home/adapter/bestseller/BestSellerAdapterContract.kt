/*
 * Names the presenter and adapter roles of the best-seller list on the load-more contract.
 */
package com.pelvobex.aroma.ui.shoponline.home.adapter.bestseller

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class BestSellerAdapterContract {
    interface Presenter : LoadMoreAdapterContract.Presenter
    interface Adapter : LoadMoreAdapterContract.Adapter
}
