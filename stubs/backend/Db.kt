// Backend stand-in (stands in for the app's servers, which can't be had here): the data store, loaded from stubs/data/seed.json.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.stream.JsonReader
import java.io.StringReader
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The seed plus everything the server changes while it runs; handlers use it under [lock]. */
class Db(val seed: Seed) {
    val lock = Any()
    val cfg get() = seed.config
    val carts = linkedMapOf<Int, Cart>()
    var nextCartId = 1001
    var nextItemId = 9001
    val shopOrders = mutableListOf<Order>()
    val chaodoiOrders = mutableListOf<Order>()
    /** Coupon accepted by check-promotion per Chaodoi username, applied on the payment page. */
    val chaodoiCoupons = mutableMapOf<String, String>()
    /** Confirmed Chaodoi payment params (the encrypted cart) and the order each made, so a resubmit makes no second order. */
    val chaodoiPaid = mutableMapOf<String, String>()
    val uploads = mutableMapOf<String, Upload>()
    var uploadCount = 0

    fun memberByKey(key: String) = seed.members.firstOrNull { it.memberKey.isNotEmpty() && it.memberKey == key }
    fun memberById(id: Int) = seed.members.firstOrNull { id > 0 && it.memberId == id }
    fun memberByEmail(email: String) =
        seed.members.firstOrNull { email.isNotBlank() && it.email.equals(email.trim(), ignoreCase = true) }

    fun store(id: Int) = seed.stores.firstOrNull { it.storeId == id }
    fun storeByNo(no: String) = seed.stores.firstOrNull { it.storeNo == no }
    fun storeReviews(storeId: Int) = seed.reviews.filter { it.storeId == storeId }
    fun avgRate(storeId: Int): Int {
        val r = storeReviews(storeId)
        return if (r.isEmpty()) 0 else Math.round(r.map { it.rate }.average()).toInt()
    }

    fun product(id: String) = seed.shop.products.firstOrNull { it.productId == id }
    fun chaodoiUser(name: String) = seed.chaodoi.users.firstOrNull {
        name.isNotBlank() && (it.username == name.trim() || it.email.equals(name.trim(), ignoreCase = true))
    }

    fun newMemberKey(email: String, id: Int): String = md5("$id:$email:${System.nanoTime()}")
}

fun md5(s: String): String =
    MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

val gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()!!

/** Builds JSON from Kotlin values: strings, numbers, booleans, maps, lists, JsonElements, null. */
fun je(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject().also { o -> v.forEach { (k, x) -> o.add(k.toString(), je(x)) } }
    is Iterable<*> -> JsonArray().also { a -> v.forEach { a.add(je(it)) } }
    else -> JsonPrimitive(v.toString())
}

fun jo(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().also { o -> pairs.forEach { o.add(it.first, je(it.second)) } }

/** Money as the app parses it (toDouble/toFloat): "350.00". */
fun money(d: Double): String = String.format(Locale.US, "%.2f", d)

fun baht(d: Double): String = String.format(Locale.US, "%,.2f", d)

fun today(): String = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(Date())

/** Great-circle distance in km. */
fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val r = 6371.0
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2)
    return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
}

/** "<number> <unit>" as the adapters split it, or "-" when no position was sent. */
fun distanceText(km: Double?): String = if (km == null) "-" else String.format(Locale.US, "%.4f km", km)

/** Parses a JSON body leniently, a trailing comma before "}" or "]" dropped. */
fun parseJson(text: String): JsonObject? = try {
    val cleaned = text.replace(Regex(",\\s*([}\\]])"), "$1")
    val reader = JsonReader(StringReader(cleaned)).apply { isLenient = true }
    val el = JsonParser.parseReader(reader)
    if (el.isJsonObject) el.asJsonObject else null
} catch (e: Exception) {
    null
}

fun JsonObject?.str(key: String): String? {
    val el = this?.get(key) ?: return null
    return if (el.isJsonNull) null else if (el.isJsonPrimitive) el.asString else el.toString()
}

fun JsonObject?.obj(key: String): JsonObject? = this?.get(key)?.takeIf { it.isJsonObject }?.asJsonObject

/** key=value&... with %XX and '+' decoded; plusIsSpace=false keeps '+' (Base64 in a raw query). */
fun parseForm(s: String?, plusIsSpace: Boolean = true): Map<String, String> {
    val map = linkedMapOf<String, String>()
    if (s.isNullOrEmpty()) return map
    for (part in s.split('&')) {
        if (part.isEmpty()) continue
        val i = part.indexOf('=')
        val k = if (i < 0) part else part.substring(0, i)
        val v = if (i < 0) "" else part.substring(i + 1)
        map[decode(k, plusIsSpace)] = decode(v, plusIsSpace)
    }
    return map
}

fun decode(s: String, plusIsSpace: Boolean = true): String = try {
    URLDecoder.decode(if (plusIsSpace) s else s.replace("+", "%2B"), "UTF-8")
} catch (e: Exception) {
    s
}

fun esc(s: String?): String = (s ?: "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
