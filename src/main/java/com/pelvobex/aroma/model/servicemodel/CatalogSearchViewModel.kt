/*
 * Holds a search status and the JSON "product" array, kept untyped as List<Any>.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class CatalogSearchViewModel(
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("product")
    var category: List<Any>
)
