/*
 * Shares errCode and isSuccess with BaseResponse but carries a single message field instead of
 * separate error texts.
 */
package com.pelvobex.aroma.model

import com.google.gson.annotations.SerializedName

open class BaseUploadResponse {
    @SerializedName("errCode")
    var errCode: Int = 0

    @SerializedName("isSuccess")
    var isSuccess: Boolean = false

    @SerializedName("message")
    var message: String = ""
}
