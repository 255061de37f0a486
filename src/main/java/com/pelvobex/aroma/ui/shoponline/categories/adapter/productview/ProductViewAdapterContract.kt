/*
 * Holds the Adapter and Presenter interfaces for the product list. Each one only extends its
 * LoadMoreAdapterContract counterpart.
 */
package com.pelvobex.aroma.ui.shoponline.categories.adapter.productview

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class ProductViewAdapterContract {
    interface Adapter: LoadMoreAdapterContract.Adapter
    interface Presenter: LoadMoreAdapterContract.Presenter
}
