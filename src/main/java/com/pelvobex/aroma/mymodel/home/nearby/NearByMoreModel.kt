/*
 * Nearby entry that also keeps its distance as display text.
 */
package com.pelvobex.aroma.mymodel.home.nearby

data class NearByMoreModel(
        val img: Int,
        val title: String,
        val distance: String
)
