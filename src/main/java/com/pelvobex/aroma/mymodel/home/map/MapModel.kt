/*
 * Immutable pairing of a map entry's integer image and its title text.
 */
package com.pelvobex.aroma.mymodel.home.map

data class MapModel(
        val img: Int,
        val title: String
)
