/*
 * Holds one category's name, id and url from JSON. Only url is a var, so it can be reassigned
 * after parsing.
 */
package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class ShopOnlineCategoriesListModel(
        @SerializedName("name")
        val name: String,
        @SerializedName("categories_id")
        val categories_id: String,
        @SerializedName("url")
        var url: String
)
