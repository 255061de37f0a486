/*
 * Groups the presenter and adapter interfaces for recommended products; both only extend the
 * load-more base contracts.
 */
package com.pelvobex.aroma.ui.shoponline.productdetail.adapter.recommended

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class ProductRecommendedAdapterContract {

    interface Presenter : LoadMoreAdapterContract.Presenter
    interface Adapter : LoadMoreAdapterContract.Adapter

}
