/*
 * Gson maps the response's "promotionlist" JSON array into chaodoi_promotionList, a list of
 * PromotionChaodoiModel entries.
 */
package com.pelvobex.aroma.ui.shopchaodoi.promotion.mod

import com.pelvobex.aroma.ui.shopchaodoi.promotion.model.PromotionChaodoiModel
import com.google.gson.annotations.SerializedName

data class PromotionStatus(
        @SerializedName("promotionlist")
        val chaodoi_promotionList: List<PromotionChaodoiModel>
)
