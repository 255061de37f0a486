/*
 * Immutable saved-list item holding an Int image, title, distance text and Int tvNew.
 */
package com.pelvobex.aroma.mymodel.profile.informationperson

data class ListSaveModel(
    val img : Int,
    val title : String,
    val distance : String,
    val tvNew : Int,
)
