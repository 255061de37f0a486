package com.pelvobex.aroma.ui.shopchaodoi.home.model

import com.google.gson.annotations.SerializedName

/**
 * Gson row for one shop item. Property names differ from JSON keys: "id" fills itemId,
 * "item_description" fills product_description, and unit_name reads the key "nunit_name". Prices
 * stay strings. Gson bypasses Kotlin null checks, so image can still be null when the key is
 * missing.
 */
data class ChaodoiOrderModel(
    @SerializedName("id")
    val itemId: Int?,
    @SerializedName("item_code")
    val item_code: String?,
    @SerializedName("item_name")
    val item_name: String?,
    @SerializedName("packaging")
    val packaging: String?,
    @SerializedName("nunit_name")
    val unit_name: String?,

    @SerializedName("unit_price")
    val unit_price: String?,
    @SerializedName("unit_price_exvat")
    val unit_price_exvat: String?,
    @SerializedName("active")
    val active: String?,
    @SerializedName("rule_name")
    val rule_name: String?,
    @SerializedName("stock")
    val stock: Int?,
    @SerializedName("stock_mes")
    val stock_mes: String?,
    @SerializedName("rule_id")
    val rule_id: String?,
    @SerializedName("sub_cat")
    val sub_cat: String?,
    @SerializedName("new_product")
    val new_product: String?,
    @SerializedName("item_description")
    val product_description: String?,
    @SerializedName("image")
    val image: List<ChaodoiImageModel>,
)
