/*
 * Declares the three roles of the categories screen: the interactor fetches category types and
 * paged product lists and hands them to the presenter's two setters, and the router opens product
 * detail or a search screen.
 */
package com.pelvobex.aroma.ui.shoponline.categories

import com.pelvobex.aroma.custom.widget.FragmentNavigation
import com.pelvobex.aroma.model.ProductCategoryModel
import com.pelvobex.aroma.model.servicemodel.ProductCategoryListModel

class CategoriesContract {
    interface Interactor {
        fun getProductCategories(categoriesId: String)
        /**
         * The isLoadMore flag is not used for fetching; it travels with the request so the
         * presenter's setCategoriesView receives it back unchanged.
         */
        fun getProductList(categoriesId: String, page: Int, isLoadMore: Boolean)
    }

    interface Presenter {
        fun setCategoriesType(result: ProductCategoryModel, categoriesId: String)
        fun setCategoriesView(
            isSuccess: Boolean,
            result: List<ProductCategoryListModel>,
            isLoadMore: Boolean
        )
    }

    interface Router {
        fun goToProductDetail(productId: String)
        fun getToSearch(
            fragmentNavigation: FragmentNavigation?,
            keySearch: String,
            category_id: String,
            isHome: Boolean
        )
    }
}
