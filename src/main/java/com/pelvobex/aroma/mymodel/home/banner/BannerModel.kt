/*
 * Pairs a banner's numeric id with its integer image value.
 */
package com.pelvobex.aroma.mymodel.home.banner

data class BannerModel(
        val id: Int,
        val img: Int
)
