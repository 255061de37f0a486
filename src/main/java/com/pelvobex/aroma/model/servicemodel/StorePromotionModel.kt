package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * Passes TYPE_ITEM to BaseItem, the same value CategoryFirebaseModel uses. The "promotionlist" key keeps
 * its lowercase spelling in the property name.
 */
data class StorePromotionModel(
    @SerializedName("storeId")
    val storeId: Int,
    @SerializedName("storeNo")
    val storeNo: String,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("storeName")
    val storeName: String,
    @SerializedName("promotionlist")
    val promotionlist: List<PromotionMoreModel>
) : BaseItem(BaseItemType.TYPE_ITEM)
