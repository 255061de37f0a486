/*
 * Holds one cart line sent toward payment; every field, price and quantity included, is a mutable
 * String.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.model

data class CartToPayModel (
    var item_id: String,
    var item_code: String,
    var item_name: String,
    var price: String,
    var quantity: String,
    var image: String,
    var unit_price_exvat: String,
    var packaging: String,
    var unit_name: String,

)
