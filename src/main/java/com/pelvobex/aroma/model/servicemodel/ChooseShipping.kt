/*
 * Gson fills this price breakdown from the JSON keys named in SerializedName; every amount stays a
 * string, so callers parse it before arithmetic.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

/**
 * saleable is a string, not a Boolean.
 */
data class ChooseShipping(
    @SerializedName("total_product_price")
    var total_product_price:String,
    @SerializedName("shipping_price")
    var shipping_price:String,
    @SerializedName("discount")
    var  discount:String,
    @SerializedName("vat")
    var vat:String,
    @SerializedName("total_amount")
    var total_amount:String,
    @SerializedName("saleable")
    var saleable:String,
    @SerializedName("saleable_mes")
    var saleable_mes:String
)
