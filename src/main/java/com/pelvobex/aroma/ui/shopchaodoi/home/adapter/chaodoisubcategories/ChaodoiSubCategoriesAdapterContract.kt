/*
 * Pairs presenter and adapter interfaces that add nothing beyond the load-more contracts they
 * extend.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoisubcategories

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class ChaodoiSubCategoriesAdapterContract {

    interface Presenter : LoadMoreAdapterContract.Presenter

    interface Adapter : LoadMoreAdapterContract.Adapter
}
