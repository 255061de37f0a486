/*
 * Gson maps the "G_ALL" key to order models and the "G_CATEGORY" key to category groups with their
 * sub-lists.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home.model

import com.google.gson.annotations.SerializedName

data class ChaodoiMainModel(
    @SerializedName("G_ALL")
    val chaodoi_product_all: List<ChaodoiOrderModel>,
    @SerializedName("G_CATEGORY")
    val chaodoi_category: List<ChaodoiCategoryModel>
)
