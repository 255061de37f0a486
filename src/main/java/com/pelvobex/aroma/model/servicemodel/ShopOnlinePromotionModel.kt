/*
 * Holds a promotion's id, cover, title and detail, each read by Gson from the identically named
 * key.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class ShopOnlinePromotionModel(
    @SerializedName("promotionId")
    val promotionId: Int,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("detail")
    val detail: String
)
