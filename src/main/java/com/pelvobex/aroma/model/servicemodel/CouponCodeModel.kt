/*
 * Wraps a status code and a nested CouponResponseModel from a Gson-parsed reply.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class CouponCodeModel (
        @SerializedName("status")
        var status: Int? = 0,
        @SerializedName("response")
        var response: CouponResponseModel
)
