/*
 * Immutable drink recipe record whose data-class equality compares all five fields.
 */
package com.pelvobex.aroma.mymodel.home.shoponline

data class DrinkRecipeModel(
    val id : Int,
    val img: Int,
    val title: String,
    val detail: String,
    val date: String,
)
