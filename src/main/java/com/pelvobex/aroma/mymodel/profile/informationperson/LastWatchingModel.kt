/*
 * Immutable item holding an Int image value, a title and distance text.
 */
package com.pelvobex.aroma.mymodel.profile.informationperson

data class LastWatchingModel (
    val img : Int,
    val title : String,
    val distance : String,
        )
