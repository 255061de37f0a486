/*
 * Gson maps a promotion check reply into this class, matching each JSON key named in
 * SerializedName; ids and amounts stay strings.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class CheckPromotion(
    @SerializedName("promotion_ids")
    var promotion_ids:String,
    @SerializedName("coupon_code")
    var coupon_code:String,
    @SerializedName("discount_status")
    var discount_status: Boolean,
    @SerializedName("discount_mes")
    var discount_mes:String,
    @SerializedName("discount_amount")
    var discount_amount:String
)
