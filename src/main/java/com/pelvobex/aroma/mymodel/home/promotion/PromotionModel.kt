/*
 * Promotion entry carrying two integer image values and a title.
 */
package com.pelvobex.aroma.mymodel.home.promotion

data class PromotionModel(
        val img: Int,
        val imgtwo: Int,
        val title: String
)
