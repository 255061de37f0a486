/*
 * Maps a category entry from JSON keys to properties with the same snake_case names, tagged as
 * TYPE_ITEM for BaseItem.
 */
package com.pelvobex.aroma.model.uimodel

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys absent from the
 * JSON keep these defaults; only product_category_name is mutable.
 */
data class CategoryFirebaseModel(
        @SerializedName("name")
        val name: String? = "",
        @SerializedName("name_en")
        val name_en: String? = "",
        @SerializedName("order_no")
        val order_no: Int? = 0,
        @SerializedName("image")
        val image: String? = "",
        @SerializedName("enable")
        val enable: Boolean? = false,
        @SerializedName("category_id")
        val category_id: String? = "",
        @SerializedName("product_category_name")
        var product_category_name: String? = ""
) : BaseItem(BaseItemType.TYPE_ITEM)
