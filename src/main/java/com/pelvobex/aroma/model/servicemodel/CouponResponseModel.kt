/*
 * Nested coupon reply body; only couponcode is nullable, so a reply may omit it.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class CouponResponseModel(
        @SerializedName("cartid")
        var cartid: String,
        @SerializedName("grandtotal")
        var grandtotal: String,
        @SerializedName("couponcode")
        var couponcode: String? = null
)
