/*
 * Groups the product list's presenter and adapter interfaces. Both only extend the load-more
 * contracts.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoiproductview

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class ChaodoiProductViewAdapterContract{
    interface Presenter : LoadMoreAdapterContract.Presenter {
    }

    interface Adapter : LoadMoreAdapterContract.Adapter {
    }
}
