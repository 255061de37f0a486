/*
 * CategoryModel's fields plus a price kept as a String, so no arithmetic without parsing.
 */
package com.pelvobex.aroma.mymodel.home.shoponline

data class CourseModel(val id: Int, val img: Int, val title: String, val price:String)
