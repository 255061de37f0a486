/*
 * Gson-mapped wrapper holding one product image string under productImage.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class ProductImageModel(
    @SerializedName("productImage") val productImage: String

)
