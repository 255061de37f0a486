/*
 * Carries one product's id, name, price and image as JSON strings. The price stays text, so it
 * must be parsed before any arithmetic.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class ShopOnlineBestSellerListModel(
        @SerializedName("productId")
        val productId: String,
        @SerializedName("productName")
        val productName: String,
        @SerializedName("price")
        val price: String,
        @SerializedName("image")
        val image: String
)
