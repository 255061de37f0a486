/*
 * Holds only a nullable cart id, mapped from "cartid" and empty by default.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class CartIDModel(
    @SerializedName("cartid")
    var cartid: String? = ""
)
