/*
 * Builds a ProductCatalogViewSearch from a JSON object by reading five named keys.
 */
package com.pelvobex.aroma.ui.shoponline.searchproduct

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class ProductDeserializer : JsonDeserializer<ProductCatalogViewSearch> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ProductCatalogViewSearch {
        // The input must be a JSON object or the cast throws, and each of the five keys must be
        // present with a value, since asString or asFloat is called on whatever get returns.
        val productJsonObject = json as JsonObject
        val productId = productJsonObject["productId"].asString
        val productName = productJsonObject["productName"].asString
        val price = productJsonObject["price"].asFloat
        val type = productJsonObject["type"].asString
        val image = productJsonObject["image"].asString

        return ProductCatalogViewSearch(productId, productName, price, type, image)
    }
}
