/*
 * Declares the search roles: the interactor fetches a page by key and status, the presenter
 * receives results with a success flag, and the router opens a product by id.
 */
package com.pelvobex.aroma.ui.shoponline.searchproduct

import com.pelvobex.aroma.model.servicemodel.ProductCategoryListModel

class SearchProductContract {
    interface Interactor {
        fun getToSearchProduct(keySearch: String, status: String, page: Int)
    }

    interface Presenter {
        fun setCategoriesView(isSuccess: Boolean, result: List<ProductCategoryListModel>)
        fun setSearchProduct(isSuccess: Boolean, result: List<ProductCatalogViewSearch>?)
    }

    interface Router {

        fun goToProductDetail(productId: String)
    }
}
