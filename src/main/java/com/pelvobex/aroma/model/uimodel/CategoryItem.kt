/*
 * Maps five category keys to camelCase properties through SerializedName, with no BaseItem type
 * tag.
 */
package com.pelvobex.aroma.model.uimodel

import com.google.gson.annotations.SerializedName

/**
 * Here enable defaults to true, unlike the false default in CategoryFirebaseModel.
 */
data class CategoryItem(
        @SerializedName("enable")
        val enable: Boolean? = true,
        @SerializedName("image")
        val image: String? = "",
        @SerializedName("name")
        val name: String? = "",
        @SerializedName("name_en")
        val nameEn: String? = "",
        @SerializedName("order_no")
        val orderNo: Int? = 0
)
