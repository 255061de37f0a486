/*
 * Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database, not served here).
 * An immutable view of one node of the in-process tree. getValue(Class) maps the node to the class with Gson, i.e. by
 * property/field name as Firebase does for the app's models; objects whose keys are all array indices are read as
 * arrays, as Firebase does. children come in Firebase key order (integer keys numerically first, then the others).
 */
package com.google.firebase.database

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

class DataSnapshot internal constructor(
    val key: String?,
    private val value: JsonElement?
) {

    val children: Iterable<DataSnapshot>
        get() = when {
            value == null -> emptyList()
            value.isJsonObject -> value.asJsonObject.entrySet()
                .filter { !it.value.isJsonNull }
                .sortedWith(Comparator { a, b -> compareKeys(a.key, b.key) })
                .map { DataSnapshot(it.key, it.value) }
            value.isJsonArray -> value.asJsonArray.mapIndexedNotNull { i, e ->
                if (e.isJsonNull) null else DataSnapshot(i.toString(), e)
            }
            else -> emptyList()
        }

    /**
     * Unlike Firebase's own mapper, Gson needs no no-argument constructor and reads fields, not
     * getters or setters.
     */
    fun <T> getValue(valueType: Class<T>): T? =
        if (value == null) null else gson.fromJson(asFirebaseReads(value), valueType)

    private companion object {
        val gson = Gson()
        val index = Regex("0|[1-9][0-9]{0,8}")

        fun compareKeys(a: String, b: String): Int {
            val ia = if (index.matches(a)) a.toInt() else null
            val ib = if (index.matches(b)) b.toInt() else null
            return when {
                ia != null && ib != null -> ia.compareTo(ib)
                ia != null -> -1
                ib != null -> 1
                else -> a.compareTo(b)
            }
        }

        /** Firebase reads an object keyed 0..n (at least half of the indices present) as a list. */
        fun asFirebaseReads(e: JsonElement): JsonElement = when {
            e.isJsonObject -> {
                val o = e.asJsonObject
                val keys = o.keySet()
                val max = keys.map { if (index.matches(it)) it.toInt() else -1 }.maxOrNull() ?: -1
                if (keys.isNotEmpty() && keys.all { index.matches(it) } && max < 2 * keys.size) {
                    JsonArray().apply {
                        for (i in 0..max) add(o.get(i.toString())?.let { asFirebaseReads(it) } ?: JsonNull.INSTANCE)
                    }
                } else {
                    JsonObject().apply { o.entrySet().forEach { add(it.key, asFirebaseReads(it.value)) } }
                }
            }
            e.isJsonArray -> JsonArray().apply { e.asJsonArray.forEach { add(asFirebaseReads(it)) } }
            else -> e
        }
    }
}
