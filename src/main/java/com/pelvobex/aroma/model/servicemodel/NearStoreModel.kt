/*
 * Holds one store from the "storelist" array of NearListModel, each property filled by Gson from
 * the JSON key named in its SerializedName.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

/**
 * Unlike MemberModel, no property has a default; latitude, longitude and distance arrive as
 * strings, so callers must parse them before doing arithmetic.
 */
data class NearStoreModel (@SerializedName("storeId") val storeId: Int,
                           @SerializedName("storeNo") val storeNo: String,
                           @SerializedName("cover") val cover: String,
                           @SerializedName("icon") val icon: String,
                           @SerializedName("storeName") val storeName: String,
                           @SerializedName("tel") val tel: String,
                           @SerializedName("avgRate") val avgRate : Int,
                           @SerializedName("totalReview") val totalReview: Int,
                           @SerializedName("openTime") val openTime: String,
                           @SerializedName("latitude") val latitude: String,
                           @SerializedName("longitude") val longitude: String,
                           @SerializedName("distance") val distance: String)
