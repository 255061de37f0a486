/*
 * Holds one shopping-cart line as a mutable data class; every field has a default, so it can be
 * built with no arguments.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

/**
 * equals() and copy() cover all eleven constructor fields, so flipping a delete flag makes
 * otherwise equal items unequal.
 */
data class CartItem(
    var itemid: String = "",
    var productid: String = "",
    var productName: String = "",
    var qty: Int = 0,
    var qty_max: Int = 0,
    var price: String = "",
    var image: String = "",
    var options: String = "",
    var showIconDelete: Boolean = false,
    var isDelete: Boolean = false,
    var isDeleteShopOnLine: Boolean = false,
) : BaseItem(BaseItemType.TYPE_ITEM)
