/*
 * Adds academy, time and address text to CourseModel's fields; none has a default, so all seven
 * are required.
 */
package com.pelvobex.aroma.mymodel.home.shoponline

data class CourseMoreModel(val id: Int, val img: Int, val title: String,
                           val academy: String,
                           val time: String, val address: String,
                           val price: String)
