/*
 * Pairs a numeric status with its cart, and cart must be supplied.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class CartProductModel(
    @SerializedName("status")
    var status: Int? = 0,
    @SerializedName("cart")
    var cart: CartModel
)
