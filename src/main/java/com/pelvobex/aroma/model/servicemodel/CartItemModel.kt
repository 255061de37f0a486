/*
 * One cart line as Gson maps it: ids, name, quantity, price kept as text, image and an options
 * map.
 */
package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem
import com.google.gson.annotations.SerializedName

/**
 * Passing BaseItemType.TYPE_ITEM to BaseItem tags every instance as an item entry, and options has
 * no default, so it must be supplied.
 */
data class CartItemModel(
    @SerializedName("itemid")
    var itemid: String? = "",
    @SerializedName("productid")
    var productid: String? = "",
    @SerializedName("productName")
    var productName: String? = "",
    @SerializedName("qty")
    var qty: Int? = 0,
    @SerializedName("price")
    var price: String? = "",
    @SerializedName("image")
    var image: String? = "",
    @SerializedName("options")
    var options: Map<String,String>
) : BaseItem(BaseItemType.TYPE_ITEM)
