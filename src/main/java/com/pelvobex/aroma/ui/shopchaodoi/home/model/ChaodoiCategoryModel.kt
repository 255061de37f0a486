/*
 * A category label with its sub-category list, read by Gson from the "category" and "sub_lists"
 * keys.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home.model

import com.google.gson.annotations.SerializedName

data class ChaodoiCategoryModel(
    @SerializedName("category")
    val category: String?,
    @SerializedName("sub_lists")
    val sub_category: List<ChaodoiSubCategoryModel>
)
