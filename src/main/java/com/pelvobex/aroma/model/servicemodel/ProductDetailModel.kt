/*
 * Detail response: a status code plus the nested productview object, mapped by Gson.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class ProductDetailModel(

    @SerializedName("status") var status: Int,
    @SerializedName("productview") var productView: ProductViewModel
)
