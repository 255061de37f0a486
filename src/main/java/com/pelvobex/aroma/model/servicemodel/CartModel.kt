/*
 * Cart summary mapped by Gson: quantity and money fields stay strings, and the lines sit in item.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

/**
 * item defaults to null, not to an empty list.
 */
data class CartModel(
    @SerializedName("cartid")
    var cartid: String? = "",
    @SerializedName("totalqty")
    var totalqty: String? = "",
    @SerializedName("subtotal")
    var subtotal: String? = "",
    @SerializedName("shiprate")
    var shiprate: String? = "",
    @SerializedName("item")
    var item: List<CartItemModel>? = null
)
