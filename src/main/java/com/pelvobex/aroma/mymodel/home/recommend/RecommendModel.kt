/*
 * Immutable record pairing two Int image values with one title string.
 */
package com.pelvobex.aroma.mymodel.home.recommend

data class RecommendModel(val img: Int, val imgtwo: Int, val title: String)
