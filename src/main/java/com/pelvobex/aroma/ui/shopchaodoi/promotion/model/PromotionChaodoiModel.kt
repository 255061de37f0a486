/*
 * Holds one promotion as Gson reads it: the JSON keys promotionId, cover, title and detail fill
 * the prefixed properties, and each of them may be null.
 */
package com.pelvobex.aroma.ui.shopchaodoi.promotion.model

import com.google.gson.annotations.SerializedName

data class PromotionChaodoiModel(
        @SerializedName("promotionId")
        val chaodoi_promotion_id: String?,
        @SerializedName("cover")
        val chaodoi_cover: String?,
        @SerializedName("title")
        val chaodoi_title: String?,
        @SerializedName("detail")
        val chaodoi_detail: String?
)
