/*
 * Pairs a nullable status code with a response of any JSON shape, which callers must cast.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class SetCouponModel(
        @SerializedName("status")
        var status: Int? = 0,
        @SerializedName("response")
        var response: Any
)
