/*
 * Read-only Gson model of one drink recipe: a numeric id plus cover, title and detail strings.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class DrinkRecipModel (
    @SerializedName("drinkrecipeId")
    val drinkrecipeId :Int,
    @SerializedName("cover")
    val cover :String,
    @SerializedName("title")
    val title :String,
    @SerializedName("detail")
    val detail :String
)
