/*
 * Immutable item with an Int image value, a title, and priecreduce and price strings.
 */
package com.pelvobex.aroma.mymodel.profile.informationperson

data class LastWatchingShopOnlineModel (
    val img : Int,
    val title : String,
    val priecreduce : String,
    val price : String,
)
