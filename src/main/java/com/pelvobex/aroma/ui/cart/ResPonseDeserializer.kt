/*
 * Builds a CouponResponse from a JSON object by reading its cartid, grandtotal and couponcode
 * members as strings; CartWorker registers it when parsing the setCoupon response.
 */
package com.pelvobex.aroma.ui.cart

import com.pelvobex.aroma.model.uimodel.shoponline.CouponResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class ResPonseDeserializer : JsonDeserializer<CouponResponse> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CouponResponse {

        // Throws if the element is not an object; a missing key or JSON null makes the asString
        // call throw.
        val jsonObject: JsonObject = json as JsonObject
        return CouponResponse(
            cartid = jsonObject.get("cartid").asString,
            grandtotal = jsonObject.get("grandtotal").asString ,
            couponcode = jsonObject.get("couponcode").asString
        )

    }
}
