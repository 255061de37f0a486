/*
 * Immutable recommendation item, same shape as FollowingPromotionModel but a distinct type.
 */
package com.pelvobex.aroma.mymodel.news

data class FollowingRecommendModel(
    val  img : Int,
    val  imgtwo: Int,
    val title : String
)
