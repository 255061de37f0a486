/*
 * Cart load response that holds one CartModel and a nullable status. The status default of 0
 * applies to Kotlin constructor calls.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class LoadProductModel(
    @SerializedName("status")
    val status: Int? = 0,
    @SerializedName("cart")
    val cart: CartModel
)
