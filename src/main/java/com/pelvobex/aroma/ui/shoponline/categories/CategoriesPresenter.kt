/*
 * Turns interactor results into UI models and pushes them to the fragment, which must be set
 * before any callback arrives. Categories accumulate in categoriesModel across calls, one per
 * Firebase child. After each addition, the whole list and the selected category's subcategories
 * are sent again. Product pages are mapped to ProductCategory items or reported as a failure, with
 * isLoadMore forwarded as received.
 */
package com.pelvobex.aroma.ui.shoponline.categories

import android.content.Context
import com.pelvobex.aroma.model.ProductCategoryModel
import com.pelvobex.aroma.model.servicemodel.ProductCategoryListModel
import com.pelvobex.aroma.model.uimodel.shoponline.CategoriesType
import com.pelvobex.aroma.model.uimodel.shoponline.ProductCategory
import com.pelvobex.aroma.model.uimodel.shoponline.SubCategories
import com.pelvobex.aroma.utils.SharedPrefUtils

class CategoriesPresenter(val context: Context): CategoriesContract.Presenter {
    var fragment: CategoriesFragment? = null
    private val categoriesModel: MutableList<CategoriesType> = mutableListOf()
    override fun setCategoriesType(result: ProductCategoryModel, categoriesId: String) {
        val sub = mutableListOf<SubCategories>()
        result.sub_category?.forEach {
            // Only subcategory names are localised here: language 1 picks name, and any other
            // value picks name_en. Top-level categories carry both names through.
            val name = if (SharedPrefUtils(context).language == 1) it.name else it.name_en
            sub.add(
                SubCategories(
                    it.categories_id,
                    name,
                    it.orderNo,
                    it.url,
                    it.sub_category_id
                )
            )
        }

        categoriesModel.add(
            CategoriesType(
                result.categories_id,
                result.name, result.name_en,
                result.orderNo, sub, result.url, false
            )
        )

        // With an id, every category matching it is selected; with an empty id, the first category
        // is selected. Selection is never cleared. For example, with id "5", while children 1 to 4
        // arrive nothing is selected and the fragment gets an empty subcategory list.
        if (categoriesId != "") {
            categoriesModel.forEach {
                if (it.categories_id == categoriesId) it.isSelect = true
            }
        } else {
            categoriesModel.first().isSelect = true
        }

        fragment!!.setCategories(categoriesModel)
        fragment!!.setSubCategories(findSubCat(categoriesModel), categoriesId)
    }

    /**
     * If several categories are selected, the last one with a non-null sub_category wins. With no
     * selection, the result is an empty list.
     */
    private fun findSubCat(categories: List<CategoriesType>): List<SubCategories> {
        var list: List<SubCategories> = mutableListOf()
        categories.forEach {
            if (it.isSelect) it.sub_category?.let { subCategory -> list = subCategory }
        }

        return list
    }

    override fun setCategoriesView(
        isSuccess: Boolean,
        result: List<ProductCategoryListModel>,
        isLoadMore: Boolean
    ) {
        if (isSuccess) {
            setCategoriesViewModel(result, isLoadMore)
        } else {
            fragment!!.responseCategoriesViewFail(isLoadMore)
        }
    }

    private fun setCategoriesViewModel(result: List<ProductCategoryListModel>, isLoadMore: Boolean) {
        val list = mutableListOf<ProductCategory>()
        result.forEach {
            // id and data are asserted non-null, while price and image pass through as they are.
            list.add(ProductCategory(it.id!!, it.data!!, it.price, it.image))
        }
        fragment!!.responseCategoriesView(list, isLoadMore)
    }


}
