/*
 * Recommended product, mapped by Gson, extending BaseItem tagged TYPE_ITEM.
 */
package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * Price stays a String here, unlike the Float prices of the catalog models.
 */
data class ProductRecommendModel (
    @SerializedName("productId") val productId: String,
    @SerializedName("productName") val productName: String,
    @SerializedName("price") val price: String,
    @SerializedName("image") val image: String
): BaseItem(BaseItemType.TYPE_ITEM)
