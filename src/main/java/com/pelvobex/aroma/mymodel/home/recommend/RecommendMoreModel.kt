/*
 * Immutable record of three Int image values and a title; generated equality compares all four.
 */
package com.pelvobex.aroma.mymodel.home.recommend

data class RecommendMoreModel(val img: Int, val imgprofile: Int, val title:String,
                              val imglistnew: Int)
