/*
 * Gson row pairing the "subcategory" label with one item object read from the "data" key.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home.model

import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin null checks, so data_sub_category can still be null when "data" is missing.
 */
data class ChaodoiSubCategoryModel(
    @SerializedName("subcategory")
    val sub_category: String?,
    @SerializedName("data")
    val data_sub_category: ChaodoiOrderModel
)
