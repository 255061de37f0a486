package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Reply of getProvince. The list is read from "provincelist"; "provinceModelList" and
 * "province" are accepted too.
 */
data class ProvinceListModel(
    @SerializedName(value = "provincelist", alternate = ["provinceModelList", "province"])
    val provinceModelList: List<ProvinceModel>
) : BaseResponse()
