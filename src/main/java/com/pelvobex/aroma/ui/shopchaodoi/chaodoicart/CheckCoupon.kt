/*
 * Request body for the coupon check; Gson uses these property names as its JSON keys.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart

import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.model.ChackCart

data class CheckCoupon(var username: String,
                            var coupon_code: String,
                            var cart: List<ChackCart>,
                            var secretkey: String
)
