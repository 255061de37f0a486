/*
 * Immutable value holding an image, a title and a price for one dialog entry.
 */
package com.pelvobex.aroma.mymodel.cart

data class CartShopOnlineDialogModel(
        val img: Int,
        val title: String,
        val price: String
)
