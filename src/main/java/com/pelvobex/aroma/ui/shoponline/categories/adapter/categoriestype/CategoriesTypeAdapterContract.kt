/*
 * Holds the Adapter and Presenter interfaces for the category type list. Each one only extends its
 * LoadMoreAdapterContract counterpart.
 */
package com.pelvobex.aroma.ui.shoponline.categories.adapter.categoriestype

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterContract

class CategoriesTypeAdapterContract {
    interface Adapter: LoadMoreAdapterContract.Adapter
    interface Presenter: LoadMoreAdapterContract.Presenter
}
