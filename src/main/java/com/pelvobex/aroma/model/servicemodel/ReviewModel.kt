/*
 * Holds one review parsed from JSON by Gson, joining the reviewer's details, rating, text and
 * media with the reviewed store's details and average rate.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

/**
 * memberProfile and memberName read the lowercase keys memberprofile and membername. With no
 * default values, Gson can leave a non-null property null when its key is missing.
 */
data class ReviewModel(
        @SerializedName("reviewId")
        val reviewId: Int,
        @SerializedName("memberprofile")
        val memberProfile: String,
        @SerializedName("membername")
        val memberName: String,
        @SerializedName("reviewDate")
        val reviewDate: String,
        @SerializedName("reviewRate")
        val reviewRate: Int,
        @SerializedName("topic")
        val topic: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("reviewMedia")
        val reviewMedia: List<ReviewMediaModel>,
        @SerializedName("storeId")
        val storeId: Int,
        @SerializedName("storeNo")
        val storeNo: String,
        @SerializedName("cover")
        val cover: String,
        @SerializedName("icon")
        val icon: String,
        @SerializedName("storeName")
        val storeName: String,
        @SerializedName("avgRate")
        val avgRate: Float,
        @SerializedName("totalReview")
        val totalReview: Int,
        @SerializedName("distance")
        val distance: String
)
