/*
 * Holds one Int image value and a title string, with structural equality and copy.
 */
package com.pelvobex.aroma.mymodel.home.shop

data class CategoryShopModel(val img: Int, val title: String)
