/*
 * Pairs the sub-category presenter and adapter interfaces; neither adds anything to its load-more
 * base.
 */
package com.pelvobex.aroma.ui.shoponline.categories.adapter.subcategories

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class SubCategoriesAdapterContract {
    interface Presenter : LoadMoreAdapterContract.Presenter
    interface Adapter : LoadMoreAdapterContract.Adapter
}
