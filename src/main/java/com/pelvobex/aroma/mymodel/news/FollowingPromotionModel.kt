/*
 * Immutable promotion item holding two Int image values and a title string.
 */
package com.pelvobex.aroma.mymodel.news

data class FollowingPromotionModel (
   val  img : Int,
   val  imgtwo : Int,
    val title : String
    )
