/*
 * Holds an item, a packaging and a quantity, all as strings.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart

data class ChooseAddCart(var item_id: String,var packaging_id: String,var quantity:String)
