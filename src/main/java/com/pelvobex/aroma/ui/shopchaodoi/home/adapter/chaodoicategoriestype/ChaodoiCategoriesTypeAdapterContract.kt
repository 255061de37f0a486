/*
 * Groups the category list's presenter and adapter interfaces. Both only extend the load-more
 * contracts.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoicategoriestype

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class ChaodoiCategoriesTypeAdapterContract {

    interface Presenter : LoadMoreAdapterContract.Presenter {
    }

    interface Adapter : LoadMoreAdapterContract.Adapter {
    }
}
