/*
 * keySearch has no default and must be given; category_id defaults to "1" and
 * product_category_name to empty.
 */
package com.pelvobex.aroma.model.uimodel

import com.google.gson.annotations.SerializedName

data class KeySearchModel(
        @SerializedName("keySearch") var keySearch: String,
        @SerializedName("product_category_name") var product_category_name: String? = "",
        @SerializedName("category_id") var category_id: String? = "1"
)
