/*
 * Gson-mapped entry of a product category list.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists; id, data and type stay
 * nullable.
 */
data class ProductCategoryListModel(
    @SerializedName("id")
    var id: String? = "",

    @SerializedName("data")
    var data: String? = "",

    @SerializedName("price")
    var price: Float = 0f,

    @SerializedName("type")
    var type: String? = "",

    @SerializedName("image")
    var image: String = ""

)
