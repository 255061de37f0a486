/*
 * Persists a cart as one JSON string under the "Order" key in the default shared preferences,
 * using Gson to write it and read it back. Each save replaces the whole stored list. Reading with
 * nothing stored gives an empty mutable list.
 */
package com.pelvobex.aroma.utils

import android.content.Context
import android.preference.PreferenceManager

import com.pelvobex.aroma.model.uimodel.shoponline.CartItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SharedPrefOrderUtils(val context: Context) {

    /**
     * Overwrites the previous order entirely; an empty list is stored as "[]" and reads back
     * empty.
     */
    fun saveOrdertoPreferences(order: List<CartItem>) {

        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString("Order", Gson().toJson(order))
            .apply()
    }

    fun getOrderList(): List<CartItem> {
        val orderList: List<CartItem>
        val gson = Gson()
        val serializedObject =
            PreferenceManager.getDefaultSharedPreferences(context).getString("Order", null)
        if (serializedObject != null) {
            // The anonymous TypeToken subclass keeps the CartItem element type at runtime, so Gson
            // rebuilds CartItem objects rather than generic maps.
            val type = object : TypeToken<List<CartItem>>() {}.type
            orderList = gson.fromJson(serializedObject, type)
        } else {
            orderList = mutableListOf()
        }

        return orderList
    }
}
