/*
 * Holds a status and the list of CartIDModel entries Gson reads from the key cart.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class CreateCartModel(
        @SerializedName("status")
        val status: Int? = 0,
        @SerializedName("cart")
        val cart: List<CartIDModel>
)
