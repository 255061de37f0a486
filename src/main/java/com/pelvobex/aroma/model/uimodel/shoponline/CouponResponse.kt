/*
 * Carries a cart id and grand total as Strings; only couponcode is nullable.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

data class CouponResponse(
    var cartid: String = "",
    var grandtotal: String = "",
    var couponcode: String? = null,
)
