/*
 * Sends a search request to one of two worker calls based on the status value, and passes each
 * asynchronous result back to the presenter. The presenter must be assigned before a result
 * arrives, because both callbacks dereference it with !!.
 */
package com.pelvobex.aroma.ui.shoponline.searchproduct

import android.content.Context

import com.pelvobex.aroma.service.RetrofitService
import com.pelvobex.aroma.utils.Constants

class SearchProductInteractor(val context: Context, apiServiceAroma: RetrofitService) : SearchProductContract.Interactor {

    var presenter: SearchProductPresenter? = null

    private var worker: SearchProductWorker = SearchProductWorker(context, apiServiceAroma)

    override fun getToSearchProduct(keySearch: String, status: String, page: Int) {

        // Only the product-search status uses the search endpoint. Any other status, including an
        // unknown one, treats keySearch as a category id.
        if (status == Constants.STATUS_GET_PRODUCT_SEARCH){
            worker.createSearchProduct(keySearch, page){ isSuccess, catalogSearchViewList ->
                presenter!!.setSearchProduct(isSuccess, catalogSearchViewList)
            }
        }else{
            worker.createCategoriesView(keySearch , page){ isSuccess, productCategoryListModel ->
                presenter!!.setCategoriesView(isSuccess, productCategoryListModel)
            }
        }
    }

    /**
     * Disposes the worker's pending requests, so no later result reaches the presenter.
     */
    fun clear() {
        worker.clear()
    }
}
