/*
 * Describes one banner entry: an image, its order kept as a string, and an optional click URL.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class ShopOnlineBannerListModel(
        @SerializedName("clickUrl")
        var clickUrl: String? = "",
        @SerializedName("img")
        val img: String,
        @SerializedName("order")
        val order: String
)
