/*
 * Holds one record that Gson reads, with each field matched to its SerializedName key.
 */
package com.pelvobex.aroma.model.uimodel

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, except enable, which defaults to true.
 */
data class ChaoDoiFirebaseModel(
    @SerializedName("name") val name: String? = null,
    @SerializedName("name_en") val name_en: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("description_en") val description_en: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("enable") val enable: Boolean? = true
)
