/*
 * Gson-mapped pair linking a banner id to its popup image string.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class PopupImgeModel(

    @SerializedName("bannerId")

    val bannerId: Int,

    @SerializedName("image")

    val image: String

)
