/*
 * Holds an Int id, an Int image value and a title; equality compares all three.
 */
package com.pelvobex.aroma.mymodel.home.shoponline

data class CategoryModel(val id: Int, val img: Int, val title: String)
