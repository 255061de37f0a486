/*
 * Presenter and adapter interfaces for the home category list, unchanged from the load-more
 * contract.
 */
package com.pelvobex.aroma.ui.home.Adapter.categoryhome

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class CategoryHomeAdapterContract {

    interface Presenter : LoadMoreAdapterContract.Presenter

    interface Adapter : LoadMoreAdapterContract.Adapter

}
