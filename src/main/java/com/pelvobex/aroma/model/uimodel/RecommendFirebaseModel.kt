/*
 * Holds one recommended entry read from JSON through Gson's SerializedName keys, with a localized
 * and an English variant of the name and description, shown as a plain list item.
 */
package com.pelvobex.aroma.model.uimodel

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so it can be built with no arguments; enable then starts true,
 * the category strings empty, the rest null.
 */
data class RecommendFirebaseModel(
        @SerializedName("name")
        val name: String? = null,

        @SerializedName("name_en")
        val name_en: String? = null,

        @SerializedName("description")
        val description: String? = null,

        @SerializedName("description_en")
        val description_en: String? = null,

        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("image")
        val image: String? = null,

        @SerializedName("enable")
        val enable: Boolean? = true,

        @SerializedName("category_id")
        val category_id: String? = "",

        @SerializedName("product_category_name")
        var product_category_name: String? = ""

) : BaseItem(BaseItemType.TYPE_ITEM)
