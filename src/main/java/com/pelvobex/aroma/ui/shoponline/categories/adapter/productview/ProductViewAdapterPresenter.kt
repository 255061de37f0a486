/*
 * Presenter for ProductViewAdapter with no members of its own. It passes the adapter to
 * LoadMoreAdapterPresenter and inherits everything else.
 */
package com.pelvobex.aroma.ui.shoponline.categories.adapter.productview

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class ProductViewAdapterPresenter(productViewAdapter: ProductViewAdapter) : LoadMoreAdapterPresenter<ProductViewAdapterContract.Adapter>(productViewAdapter),ProductViewAdapterContract.Presenter {

}
