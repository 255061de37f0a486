/*
 * Presenter and adapter interfaces for the main category list, unchanged from the load-more
 * contract.
 */
package com.pelvobex.aroma.ui.home.Adapter.categorymain

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class CategoryHomeMainAdapterContract {

    interface Presenter : LoadMoreAdapterContract.Presenter

    interface Adapter : LoadMoreAdapterContract.Adapter

}
