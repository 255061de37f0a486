/*
 * Holds one cart line's image, title, two price strings, item count and size.
 */
package com.pelvobex.aroma.mymodel.cart

class CartModel(

        val img: Int,
        val title: String,
        val priceReduce: String,
        val price: String,
        val count: Int,
        val size: String
)
