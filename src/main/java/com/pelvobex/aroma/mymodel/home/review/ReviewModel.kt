/*
 * Immutable record of one Int image value and a title string.
 */
package com.pelvobex.aroma.mymodel.home.review

data class ReviewModel(val img: Int, val title: String)
