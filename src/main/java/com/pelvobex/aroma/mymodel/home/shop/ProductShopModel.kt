/*
 * Holds an image value, a title and two prices kept as text, not numbers.
 */
package com.pelvobex.aroma.mymodel.home.shop

data class ProductShopModel(val img: Int,val title: String, val priceReduce: String,
                       val Price: String)
