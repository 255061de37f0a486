/*
 * Presenter for the recommended-products adapter; it adds nothing of its own and gets all its
 * behaviour from LoadMoreAdapterPresenter, bound to the given adapter.
 */
package com.pelvobex.aroma.ui.shoponline.productdetail.adapter.recommended

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class ProductRecommendedAdapterPresenter(productRecommendedAdapter: ProductRecommendedAdapter)
    : LoadMoreAdapterPresenter<ProductRecommendedAdapterContract.Adapter>(productRecommendedAdapter),
    ProductRecommendedAdapterContract.Presenter {

}
