package com.pelvobex.aroma.model.servicemodel

/**
 * An entry of ProductReviewModel.overviewReview. No field of it is read by the app, so it holds
 * none; Gson skips the JSON keys.
 */
class OverviewReviewModel
