package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

/**
 * The product itself in ProductViewModel.parent: name, price as a numeric string, HTML
 * description, stock flag and its images.
 */
data class ParentModel(
    @SerializedName("productId") val productId: String,
    @SerializedName("productName") val productName: String,
    @SerializedName("price") val price: String,
    @SerializedName("description") val description: String,
    @SerializedName("is_stock") val is_stock: Boolean,
    @SerializedName("image") val image: MutableList<ProductImageModel>
)
