package com.pelvobex.aroma.model.servicemodel

/**
 * An entry of ReviewModel.reviewMedia. No field of it is read by the app, so it holds none; Gson
 * skips the JSON keys.
 */
class ReviewMediaModel
