/*
 * Presenter for CategoriesTypeAdapter with no members of its own. It passes the adapter to
 * LoadMoreAdapterPresenter and inherits everything else.
 */
package com.pelvobex.aroma.ui.shoponline.categories.adapter.categoriestype

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class CategoriesTypeAdapterPresenter(categoriesTypeAdapter: CategoriesTypeAdapter) : LoadMoreAdapterPresenter<CategoriesTypeAdapterContract.Adapter>(categoriesTypeAdapter),CategoriesTypeAdapterContract.Presenter {

}
