/*
 * Gson maps an item's numeric id, its code and an image string, each nullable.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home.model

import com.google.gson.annotations.SerializedName

data class ChaodoiImageModel(
    @SerializedName("item_id")
    val item_id: Int?,
    @SerializedName("item_code")
    val item_code: String?,
    @SerializedName("img")
    val img: String?
)
