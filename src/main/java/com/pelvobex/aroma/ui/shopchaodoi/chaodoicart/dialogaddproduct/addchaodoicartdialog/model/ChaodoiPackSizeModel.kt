/*
 * Holds one pack size of a product as parsed by Gson. The JSON key id maps to item_id, and prices
 * stay strings. Stock and stock_mes are nullable, so they may be absent.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.addchaodoicartdialog.model

import com.google.gson.annotations.SerializedName

data class ChaodoiPackSizeModel (
    @SerializedName("id")
    val item_id : String,
    @SerializedName("item_code")
    val item_code : String,
    @SerializedName("item_name")
    val item_name : String,
    @SerializedName("packaging")
    val packaging : String,
    @SerializedName("unit_price")
    val unit_price : String,
    @SerializedName("unit_price_exvat")
    val unit_price_exvat : String,
    @SerializedName("stock")
    val stock : Int?,
    @SerializedName("stock_mes")
    val stock_mes : String? ,

    )
