/*
 * Home page payload parsed by Gson, extending BaseResponse. It holds one popup image object and
 * lists of near stores, promotions, recomentstore entries and reviews.
 */
package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Only popupImage is a single object, and each other field maps a JSON array to a typed list.
 */
data class HomepageModel(
    @SerializedName("popupImage")
    val popupImage: PopupImgeModel,
    @SerializedName("nearstore")
    val nearStore: List<NearStoreModel>,
    @SerializedName("promotionlist")
    val promotionList: List<PromotionListModel>,
    @SerializedName("recomentstore")
    val recomentStore: List<RecomentStoreModel>,
    @SerializedName("review")
    val review: List<ReviewModel>
): BaseResponse()
