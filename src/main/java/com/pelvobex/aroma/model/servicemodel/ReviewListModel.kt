package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Reply of getReviewStoreDetail. The list is read from "reviewlist"; "reviewList" and "review"
 * (the key of the homepage reviews) are accepted too.
 */
data class ReviewListModel(
    @SerializedName(value = "reviewlist", alternate = ["reviewList", "review"])
    val reviewList: List<ReviewModel>
) : BaseResponse()
