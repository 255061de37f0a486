/*
 * Immutable pairing of a nearby entry's integer image and its title text.
 */
package com.pelvobex.aroma.mymodel.home.nearby

data class NearByModel(
        val img: Int,
        val title: String
)
