package com.pelvobex.aroma.model.uimodel

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * Gson maps each field by its SerializedName key. product_category_name is the only var, so it can
 * be set after parsing. Passes TYPE_ITEM to BaseItem.
 */
data class CategoryMainFirebaseModel (
        @SerializedName("name") val name: String? = "",
        @SerializedName("name_en") val name_en: String? = "",
        @SerializedName("menu_no") val menu_no: Int? = 0,
        @SerializedName("image") val image: String? = "",
        @SerializedName("enable") val enable: Boolean? = false,
        @SerializedName("category_id") val category_id: String? = "",
        @SerializedName("product_category_name") var product_category_name: String? = ""
): BaseItem(BaseItemType.TYPE_ITEM)
