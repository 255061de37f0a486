package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Promotions grouped by store (getPromotion, getFavouritPromotion). The list is read from
 * "storelist", like the other store lists; "storePromotionModel" and "promotionlist" are
 * accepted too.
 */
data class PromotionMoreListModel(
    @SerializedName(value = "storelist", alternate = ["storePromotionModel", "promotionlist"])
    val storePromotionModel: MutableList<StorePromotionModel>
) : BaseResponse()
