/*
 * Cart totals and codes are kept as strings that default to empty; item has no default, so callers
 * must supply it.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.model.BaseItem

data class Cart(
    var cartid: String = "",
    var totalqty: String = "",
    var subtotal: String = "",
    var shiprate: String = "",
    var couponCode: String = "",
    var item: List<CartItem>
) : BaseItem()
