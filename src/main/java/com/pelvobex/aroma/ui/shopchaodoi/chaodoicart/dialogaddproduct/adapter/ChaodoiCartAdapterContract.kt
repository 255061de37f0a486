/*
 * Names the adapter and presenter roles for the cart list without adding to the load-more base
 * contracts.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.adapter

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class ChaodoiCartAdapterContract {
    interface Adapter : LoadMoreAdapterContract.Adapter

    interface Presenter : LoadMoreAdapterContract.Presenter
}
