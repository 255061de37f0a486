/*
 * Wraps the online shop home response as an integer status plus a list of HomeListModel sections.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class HomeShopOnlineModel(
    @SerializedName("status")
    val status: Int,
    @SerializedName("home")
    val home: List<HomeListModel>
) {

}
