/*
 * Gson-mapped review response holding a list of OverviewReviewModel entries.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class ProductReviewModel (

    @SerializedName("overviewReview") val overviewReview: List<OverviewReviewModel>


)
