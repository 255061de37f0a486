package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * A province row of the province picker; passes TYPE_ITEM to BaseItem like the other list models.
 */
data class ProvinceModel(
    @SerializedName("provinceId")
    val provinceId: Int,
    @SerializedName("provinceName")
    val provinceName: String
) : BaseItem(BaseItemType.TYPE_ITEM)
