/*
 * Holds shared status fields, each mapped by @SerializedName to the JSON key it names, with
 * isSuccess false and messages empty by default.
 */
package com.pelvobex.aroma.model

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    @SerializedName("errCode")
    var errCode: Int = 0

    @SerializedName("isShow_ErrCode")
    var isShow_ErrCode: Boolean = false

    @SerializedName("isSuccess")
    var isSuccess: Boolean = false

    @SerializedName("errMessage")
    var errMessage: String = ""

    @SerializedName("technicalErrMessage")
    var technicalErrMessage: String = ""
}
