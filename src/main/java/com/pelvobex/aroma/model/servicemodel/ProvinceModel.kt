package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.base.model.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * A province row of the province picker; passes 0 to BaseItem like the other list models.
 */
data class ProvinceModel(
    @SerializedName("provinceId")
    val provinceId: Int,
    @SerializedName("provinceName")
    val provinceName: String
) : BaseItem(0)
