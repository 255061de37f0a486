// Backend stand-in (stands in for the app's servers, which can't be had here): the Chaodoi order API (URL_APIs_CHAODOI).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Reverses the app's AES256Utils.encryptECBMODE: Base64 text, AES/ECB/PKCS5Padding under the key string's UTF-8
 * bytes padded with zeros to 32 bytes. Returns the plain text when it is a JSON array.
 */
fun decryptParam(param: String, key: String): String? {
    val plain = runCatching {
        val c = Cipher.getInstance("AES/ECB/PKCS5Padding")
        c.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8).copyOf(32), "AES"))
        String(c.doFinal(Base64.getDecoder().decode(param)), Charsets.UTF_8)
    }.getOrNull() ?: return null
    return plain.takeIf { runCatching { JsonParser.parseString(it).isJsonArray }.getOrDefault(false) }
}

class PricedLine(val item: RawMaterial, val pack: PackSize, val qty: Int) {
    val amount get() = pack.unit_price * qty
}

/** Chaodoi pricing, stock and coupon rules shared by the order API and its payment page. */
class ChaodoiRules(private val db: Db) {
    private val c get() = db.seed.chaodoi

    fun itemOfPack(id: Int) = c.items.firstOrNull { i -> i.packsizes.any { it.id == id } }

    /** A cart line as the app sends it: item_code is the product's code, packaging the chosen pack size. */
    fun resolve(code: String, name: String, packaging: String, price: String): Pair<RawMaterial, PackSize>? {
        val item = c.items.firstOrNull { it.item_code == code }
            ?: c.items.firstOrNull { i -> i.id.toString() == code || i.packsizes.any { it.id.toString() == code } }
            ?: c.items.firstOrNull { it.item_name == name }
            ?: return null
        val pack = item.packsizes.firstOrNull { it.packaging.trim().equals(packaging.trim(), true) }
            ?: item.packsizes.firstOrNull { it.id.toString() == code }
            ?: item.packsizes.firstOrNull { price.toDoubleOrNull() == it.unit_price }
            ?: item.packsizes.singleOrNull()
            ?: return null
        return item to pack
    }

    /** The cart's lines, priced; lines of the same pack size add up. */
    fun lines(cart: JsonArray?): Pair<List<PricedLine>, String?> {
        val byPack = linkedMapOf<Int, PricedLine>()
        cart?.forEach { el ->
            val o = el.takeIf { it.isJsonObject }?.asJsonObject ?: return@forEach
            val (item, pack) = resolve(o.str("item_code") ?: "", o.str("item_name") ?: "", o.str("packaging") ?: "", o.str("price") ?: "")
                ?: return emptyList<PricedLine>() to "${o.str("item_name") ?: o.str("item_code")} is not sold any more."
            val qty = o.str("quantity")?.toDoubleOrNull()?.toInt() ?: 0
            if (qty < 1) return emptyList<PricedLine>() to "Please check the quantity of ${item.item_name}."
            byPack[pack.id] = PricedLine(item, pack, qty + (byPack[pack.id]?.qty ?: 0))
        }
        return byPack.values.toList() to null
    }

    fun stockError(lines: List<PricedLine>): String? = lines.firstOrNull { it.qty > it.pack.stock }?.let {
        if (it.pack.stock <= 0) "${it.item.item_name} (${it.pack.packaging}) is out of stock."
        else "${it.item.item_name} (${it.pack.packaging}): only ${it.pack.stock} left in stock."
    }

    /** Discount of a coupon code on these lines, or why it does not apply. */
    fun discount(code: String, lines: List<PricedLine>): Triple<Double, String?, Coupon?> {
        val cp = c.coupons.firstOrNull { it.code.equals(code.trim(), true) }
            ?: return Triple(0.0, "Coupon code \"${code.trim()}\" is not valid.", null)
        val total = lines.sumOf { it.amount }
        if (lines.isEmpty()) return Triple(0.0, "Your cart is empty.", cp)
        if (total < cp.minSubtotal) return Triple(0.0, "Coupon ${cp.code} needs an order of at least ${baht(cp.minSubtotal)} THB.", cp)
        val base = if (cp.categoryId.isEmpty()) total else lines.filter { it.item.rule_name == cp.categoryId }.sumOf { it.amount }
        if (base <= 0) return Triple(0.0, "Coupon ${cp.code} does not apply to the items in your cart.", cp)
        var d = if (cp.type == "percent") base * cp.value / 100.0 else cp.value
        if (cp.maxDiscount > 0) d = minOf(d, cp.maxDiscount)
        return Triple(minOf(d, base), null, cp)
    }

    class Bill(val total: Double, val discount: Double, val shipping: Double, val coupon: String) {
        val amount get() = total - discount + shipping
        fun vat(percent: Double) = (total - discount) * percent / (100.0 + percent)
    }

    fun bill(username: String, lines: List<PricedLine>): Bill {
        val total = lines.sumOf { it.amount }
        val code = db.chaodoiCoupons[username] ?: ""
        val (d, error, _) = if (code.isEmpty()) Triple(0.0, "none", null) else discount(code, lines)
        val discount = if (error == null) d else 0.0
        val shipping = if (lines.isEmpty() || c.freeShippingFrom in 0.01..(total - discount)) 0.0 else c.shippingPrice
        return Bill(total, discount, shipping, if (error == null) code else "")
    }
}

/** URL_APIs_CHAODOI (/chaodoi-order/api/): the B2B order API. */
class ChaodoiApi(private val db: Db) {
    private val c get() = db.seed.chaodoi
    private val rules = ChaodoiRules(db)

    fun handle(req: Req, p: String): Res {
        val path = p.trim('/')
        if (path == "raw-material" && db.cfg.rawMaterialDelayMs > 0) Thread.sleep(db.cfg.rawMaterialDelayMs)
        return synchronized(db.lock) { route(req, path) }
    }

    private fun route(req: Req, path: String): Res {
        val body = req.json
        val keyOk = (if (req.method == "GET") req.query["secretkey"] else body.str("secretkey") ?: req.query["secretkey"]) == db.cfg.chaodoiSecretKey
        return when (path) {
            "category" -> jsonRes(je(if (!keyOk) emptyList() else c.categories.map {
                jo("id" to it.id, "rule_name" to it.rule_name, "image" to req.abs(it.image))
            }))
            "login" -> {
                val u = db.chaodoiUser(req.query["username"] ?: "")
                if (!keyOk || u == null || u.password != req.query["password"]) jsonRes(je(emptyList<Any>()))
                else jsonRes(je(listOf(jo("id" to u.id, "username" to u.username, "firstname" to u.firstname, "lastname" to u.lastname,
                    "email" to u.email, "level" to u.level, "remember_token" to md5("remember:" + u.username),
                    "api_token" to md5("api:" + u.username), "branch_name" to u.branch_name))))
            }
            "reset-password" -> jsonRes(je(if (!keyOk) "Invalid secret key."
                else "Please contact your Chaodoi sales representative or LINE @examplestore to reset your password."))
            "productview" -> {
                val id = req.query["item_id"]?.trim()?.toIntOrNull() ?: -1
                val item = c.items.firstOrNull { it.id == id } ?: rules.itemOfPack(id)
                if (!keyOk || item == null) jsonRes(jo("message" to if (keyOk) "Item $id not found" else "Invalid secret key",
                    "parent" to null, "packsize" to emptyList<Any>()), if (keyOk) 404 else 401)
                else jsonRes(jo("parent" to row(item, req), "packsize" to item.packsizes.map { pack ->
                    jo("id" to pack.id.toString(), "item_code" to item.item_code, "item_name" to item.item_name, "packaging" to pack.packaging,
                        "unit_price" to money(pack.unit_price), "unit_price_exvat" to money(exVat(pack.unit_price)),
                        "stock" to pack.stock, "stock_mes" to stockMes(pack.stock))
                }))
            }
            "raw-material" -> {
                val cat = (req.query["category_id"] ?: "").trim()
                val items = if (!keyOk) emptyList() else c.items.filter { cat.isEmpty() || it.rule_id == cat || it.rule_name.equals(cat, true) }
                jsonRes(jo("G_ALL" to items.map { row(it, req) },
                    // An item without a sub-category is listed under its category alone.
                    "G_CATEGORY" to items.groupBy { it.rule_name }.map { (rule, list) ->
                        jo("category" to rule, "sub_lists" to list.filter { it.sub_cat.isNotEmpty() }.groupBy { it.sub_cat }.map { (sub, l) -> jo("subcategory" to sub, "data" to row(l.first(), req)) })
                    }))
            }
            "choose-shipping" -> chooseShipping(body, keyOk)
            "check-promotion" -> checkPromotion(body, keyOk)
            else -> jsonRes(jo("message" to "Unknown endpoint $path"), 404)
        }
    }

    private fun exVat(price: Double) = price * 100.0 / (100.0 + c.vatPercent)
    private fun stockMes(stock: Int) = if (stock > 0) "In stock ($stock)" else "Out of stock"

    private fun row(item: RawMaterial, req: Req): JsonObject {
        val pack = item.packsizes.first()
        return jo("id" to item.id, "item_code" to item.item_code, "item_name" to item.item_name, "packaging" to pack.packaging,
            "nunit_name" to item.unit_name, "unit_price" to money(pack.unit_price), "unit_price_exvat" to money(exVat(pack.unit_price)),
            "active" to "1", "rule_name" to item.rule_name, "stock" to pack.stock, "stock_mes" to stockMes(pack.stock),
            "rule_id" to item.rule_id, "sub_cat" to item.sub_cat, "new_product" to item.new_product,
            "item_description" to item.item_description,
            "image" to item.images.map { jo("item_id" to item.id, "item_code" to item.item_code, "img" to req.abs(it)) })
    }

    private fun chooseShipping(body: JsonObject?, keyOk: Boolean): Res {
        fun no(msg: String, total: Double = 0.0) = jsonRes(jo("total_product_price" to money(total), "shipping_price" to money(0.0),
            "discount" to money(0.0), "vat" to money(0.0), "total_amount" to money(total), "saleable" to "n", "saleable_mes" to msg))
        if (!keyOk) return no("Invalid secret key.")
        val user = db.chaodoiUser(body.str("username") ?: "") ?: return no("Please sign in to Chaodoi again.")
        val (lines, error) = rules.lines(body?.get("cart")?.takeIf { it.isJsonArray }?.asJsonArray)
        if (error != null) return no(error)
        if (lines.isEmpty()) return no("Your cart is empty.")
        rules.stockError(lines)?.let { return no(it, lines.sumOf { l -> l.amount }) }
        val bill = rules.bill(user.username, lines)
        if (bill.total - bill.discount < c.minOrder)
            return no("The minimum order is ${baht(c.minOrder)} THB; your order is ${baht(bill.total - bill.discount)} THB.", bill.total)
        val vat = bill.vat(c.vatPercent)
        val msg = StringBuilder("Total ${baht(bill.amount)} THB")
        if (bill.discount > 0) msg.append(" after coupon ${bill.coupon} (-${baht(bill.discount)} THB)")
        msg.append(", including VAT ${baht(vat)} THB and shipping ${baht(bill.shipping)} THB. Confirm the order?")
        return jsonRes(jo("total_product_price" to money(bill.total), "shipping_price" to money(bill.shipping),
            "discount" to money(bill.discount), "vat" to money(vat), "total_amount" to money(bill.amount),
            "saleable" to "y", "saleable_mes" to msg.toString()))
    }

    private fun checkPromotion(body: JsonObject?, keyOk: Boolean): Res {
        val code = (body.str("coupon_code") ?: "").trim()
        fun no(msg: String) = jsonRes(jo("promotion_ids" to "", "coupon_code" to code, "discount_status" to false,
            "discount_mes" to msg, "discount_amount" to money(0.0)))
        if (!keyOk) return no("Invalid secret key.")
        val user = db.chaodoiUser(body.str("username") ?: "") ?: return no("Please sign in to Chaodoi again.")
        if (code.isEmpty()) return no("Please enter a coupon code.")
        val (lines, error) = rules.lines(body?.get("cart")?.takeIf { it.isJsonArray }?.asJsonArray)
        if (error != null) return no(error)
        val (d, why, cp) = rules.discount(code, lines)
        if (why != null || cp == null) {
            db.chaodoiCoupons.remove(user.username)
            return no(why ?: "Coupon code \"$code\" is not valid.")
        }
        db.chaodoiCoupons[user.username] = cp.code
        val mes = if (cp.type == "percent") "-${cp.value.toInt()}% (-${baht(d)} THB)" else "-${baht(d)} THB"
        return jsonRes(jo("promotion_ids" to (c.coupons.indexOf(cp) + 1).toString(), "coupon_code" to cp.code,
            "discount_status" to true, "discount_mes" to mes, "discount_amount" to money(d)))
    }
}
