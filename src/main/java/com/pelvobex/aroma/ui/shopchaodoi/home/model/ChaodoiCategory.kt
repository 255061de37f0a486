/*
 * Gson maps a category's id, name and image, with the name read from the "rule_name" key; all
 * three may be null.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home.model

import com.google.gson.annotations.SerializedName

data class ChaodoiCategory(
    @SerializedName("id")
    val category_id: String?,
    @SerializedName("rule_name")
    val category_name: String?,
    @SerializedName("image")
    val category_img: String?
)
