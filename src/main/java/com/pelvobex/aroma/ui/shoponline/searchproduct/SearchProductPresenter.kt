/*
 * Maps worker results into ProductCategory rows and tells the fragment to show them or to show its
 * failure view. Both the search path and the category path end in responseCategoriesView, so the
 * fragment receives one list shape either way.
 */
package com.pelvobex.aroma.ui.shoponline.searchproduct

import android.content.Context

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.ProductCategoryListModel
import com.pelvobex.aroma.model.uimodel.shoponline.ProductCategory
import com.pelvobex.aroma.utils.toBaseItem

class SearchProductPresenter(val context: Context) : SearchProductContract.Presenter {

    var fragment: SearchProductFragment? = null

    override fun setSearchProduct(isSuccess: Boolean, result: List<ProductCatalogViewSearch>?) {
        if (isSuccess) {
            val list: MutableList<BaseItem> = mutableListOf()
            // A successful response with a null result shows an empty list, not the failure view.
            result?.forEach {
                // Each search product becomes a row made of its id, name, price and image.
                list.add(ProductCategory(it.productId, it.productName, it.price, it.image))
            }
            fragment!!.responseCategoriesView(list)
        } else {
            fragment!!.responseCategoriesViewFail()
        }
    }

    override fun setCategoriesView(isSuccess: Boolean, result: List<ProductCategoryListModel>) {

        val list: MutableList<ProductCategory> = mutableListOf()

        // Only a successful response is mapped, so a failed one with a null id or data still
        // reaches the failure view.
        if (isSuccess) result.forEach {
            // On success, a null id or data throws here, before the fragment is updated.
            val id = it.id!!
            val data = it.data!!
            val price = it.price
            val image = it.image

            list.add(ProductCategory(id, data, price, image))
        }

        // A failure ignores whatever list the worker passed, including the non-empty one it sends
        // for a non-200 status.
        if (isSuccess) {
            fragment!!.responseCategoriesView(list.toBaseItem())
        } else {
            fragment!!.responseCategoriesViewFail()
        }
    }
}
