/*
 * Pairs an image string with an enable flag, both nullable and defaulting to null.
 */
package com.pelvobex.aroma.model.uimodel

import com.google.gson.annotations.SerializedName

data class ImageFirebase(
    @SerializedName("image") val image: String? = null,
    @SerializedName("enable") val enable: Boolean? = null
)
