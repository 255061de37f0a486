/*
 * Gson target for a response whose "drinkrecipelist" JSON array becomes a list of DrinkRecipModel
 * entries, extending BaseResponse.
 */
package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.BaseResponse
import com.google.gson.annotations.SerializedName

data class DrinkrecipeListModel(
    @SerializedName("drinkrecipelist")
    val drinkrecipelist: List<DrinkRecipModel>
) : BaseResponse()
