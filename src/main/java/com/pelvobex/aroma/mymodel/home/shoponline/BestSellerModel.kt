/*
 * Holds title, image value and price text; title comes first, so positional arguments must follow
 * this order.
 */
package com.pelvobex.aroma.mymodel.home.shoponline

data class BestSellerModel(val title: String, val img: Int, val Price: String)
