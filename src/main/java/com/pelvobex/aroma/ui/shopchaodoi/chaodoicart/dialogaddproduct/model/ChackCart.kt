/*
 * Holds a cart line like CartToPayModel but without item_id or image; all values are Strings.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.model

data class ChackCart (
    var item_code: String,
    var item_name: String,
    var packaging: String,
    var price: String,
    var quantity: String,
    var unit_name: String,
    var unit_price_exvat: String,

)
