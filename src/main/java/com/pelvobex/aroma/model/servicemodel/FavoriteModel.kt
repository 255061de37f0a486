/*
 * Parsed response holding three lists (promotions, new stores and recomentstore entries),
 * extending BaseResponse.
 */
package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.BaseResponse
import com.google.gson.annotations.SerializedName

data class FavoriteModel(
    @SerializedName("promotionlist")
    val promotionList: List<PromotionListModel>,
    @SerializedName("newstore")
    val newStore: List<NewStoreModel>,
    @SerializedName("recomentstore")
    val recomentStore: List<RecomentStoreModel>
): BaseResponse()
