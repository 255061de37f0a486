/*
 * Supplies the sub-category adapter's presenter, which reuses all load-more presenter behaviour
 * unchanged and passes the given adapter to that base.
 */
package com.pelvobex.aroma.ui.shoponline.categories.adapter.subcategories

import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapterPresenter

class SubCategoriesAdapterPresenter(subCategoriesAdapter: SubCategoriesAdapter) : LoadMoreAdapterPresenter<SubCategoriesAdapterContract.Adapter>(subCategoriesAdapter),
        SubCategoriesAdapterContract.Presenter
