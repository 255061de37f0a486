/*
 * Names the presenter and adapter roles of the category list on the load-more contract.
 */
package com.pelvobex.aroma.ui.shoponline.home.adapter.catagories

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class CategoriesAdapterContract {
    interface Presenter : LoadMoreAdapterContract.Presenter
    interface Adapter : LoadMoreAdapterContract.Adapter
}
