/*
 * Same fields as ReviewModel but a separate type, so instances of the two never compare equal.
 */
package com.pelvobex.aroma.mymodel.home.review

data class ReviewMoreModel(val img: Int, val title: String)
