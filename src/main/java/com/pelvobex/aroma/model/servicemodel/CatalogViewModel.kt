/*
 * Catalog response: a status plus a category list, each entry a ProductCategoryListModel.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class CatalogViewModel(
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("category")
    var category: List<ProductCategoryListModel>)
