/*
 * Product view mapped by Gson, grouping parents, options and recommended products.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

/**
 * Options stay untyped maps, so callers must cast their values.
 */
data class ProductViewModel(
    @SerializedName("parent") val parent: List<ParentModel>,
    @SerializedName("options title") val optionsTitle: Map<String, Any>,
    @SerializedName("option") val option: List<Map<String, Any>>,
    @SerializedName("recommend") val recommend: List<ProductRecommendModel>
)
