/*
 * Gson-mapped banner entry: id and image are required, while title and detail default to empty
 * strings.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class BannerImageModel(
    @SerializedName("bannerId")
    val bannerId: Int,
    @SerializedName("image")
    val image: String,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("detail")
    val detail: String = "")
