// Backend stand-in (stands in for the app's servers, which can't be had here): the online-shop API (URL_APIs_AROMA): catalogue, search and cart.
package backend

import com.google.gson.JsonObject

class Totals(val subtotal: Double, val discount: Double, val shipping: Double) {
    val afterDiscount get() = subtotal - discount
    val grand get() = subtotal - discount + shipping
}

/** Catalogue and cart rules shared by the online-shop API and its payment page. */
class ShopRules(private val db: Db) {
    fun stock(p: Product) = if (p.children.isEmpty()) p.stock else p.children.sumOf { it.stock }
    fun type(p: Product) = if (p.children.isEmpty()) "simple" else "configurable"

    /** The category and, for a parent category, its sub-categories. */
    fun categoryIds(id: String): Set<String>? {
        for (c in db.seed.shop.categories) {
            if (c.categories_id == id || c.name.equals(id, true) || c.name_en.equals(id, true))
                return setOf(c.categories_id) + c.sub_category.map { it.sub_category_id }
            c.sub_category.firstOrNull { it.sub_category_id == id || it.name.equals(id, true) || it.name_en.equals(id, true) }
                ?.let { return setOf(it.sub_category_id) }
        }
        return null
    }

    fun inCategory(p: Product, categoryId: String) = categoryIds(categoryId)?.let { ids -> p.categories.any { it in ids } } ?: false

    fun subtotal(cart: Cart) = cart.lines.sumOf { it.qty * it.price }

    /** The discount of [code] on this cart, or the reason it does not apply. */
    fun discount(cart: Cart, code: String): Pair<Double, String?> {
        val c = db.seed.shop.coupons.firstOrNull { it.code.equals(code.trim(), true) }
            ?: return 0.0 to "Coupon code \"${code.trim()}\" is not valid."
        val subtotal = subtotal(cart)
        if (subtotal < c.minSubtotal) return 0.0 to "Coupon ${c.code} needs a subtotal of at least ${money(c.minSubtotal)} THB."
        val base = if (c.categoryId.isEmpty()) subtotal
            else cart.lines.filter { l -> db.product(l.productid)?.let { inCategory(it, c.categoryId) } ?: false }.sumOf { it.qty * it.price }
        if (base <= 0.0) return 0.0 to "Coupon ${c.code} does not apply to the items in your cart."
        var d = if (c.type == "percent") base * c.value / 100.0 else c.value
        if (c.maxDiscount > 0) d = minOf(d, c.maxDiscount)
        return minOf(d, base) to null
    }

    fun totals(cart: Cart): Totals {
        val subtotal = subtotal(cart)
        var discount = 0.0
        if (cart.coupon.isNotEmpty()) {
            val (d, error) = discount(cart, cart.coupon)
            if (error != null) cart.coupon = "" else discount = d
        }
        val after = subtotal - discount
        val ship = if (cart.lines.isEmpty() || after >= db.cfg.freeShippingFrom) 0.0 else db.cfg.shipRate
        return Totals(subtotal, discount, ship)
    }
}

/** URL_APIs_AROMA (/mobileapp/): home, product view, catalogue and the cart. */
class ShopApi(private val db: Db) {
    private val rules = ShopRules(db)
    private val shop get() = db.seed.shop

    fun handle(req: Req, p: String): Res = synchronized(db.lock) {
        val params = if (req.method == "GET") req.query else req.form + req.query.filterKeys { it !in req.form }
        val keyOk = params["secretkey"] == db.cfg.secretKey
        val path = p.trim('/')
        when (path) {
            "home/masterdatahome" -> if (!keyOk) jsonRes(jo("status" to 401, "message" to "Invalid secret key", "home" to emptyList<Any>())) else home(req)
            "productview/masterdataproductview" -> productView(req, params["productId"] ?: "", keyOk)
            "catalogview/masterdatacatalogview" -> catalog(req, params, keyOk)
            "ordering/masterdataordering" -> ordering(req, params, keyOk)
            else -> jsonRes(jo("status" to 404, "message" to "Unknown endpoint $path"), 404)
        }
    }

    private fun summary(p: Product, req: Req) = jo(
        "productId" to p.productId, "productName" to p.name, "price" to money(p.price), "image" to req.abs(p.images.firstOrNull() ?: "")
    )

    private fun home(req: Req): Res = jsonRes(jo("status" to 200, "home" to listOf(
        jo("banner" to shop.homeBanners.sortedBy { it.order }.map { jo("clickUrl" to req.abs(it.clickUrl), "img" to req.abs(it.img), "order" to it.order) }),
        jo("bestSeller" to shop.products.filter { it.bestSeller }.map { summary(it, req) }),
        jo("categories" to shop.categories.map { jo("name" to it.name_en, "categories_id" to it.categories_id, "url" to req.abs(it.url)) })
    )))

    private fun productView(req: Req, id: String, keyOk: Boolean): Res {
        val p = db.product(id)
        if (!keyOk || p == null) return jsonRes(jo("status" to if (keyOk) 404 else 401,
            "message" to if (keyOk) "Product $id not found" else "Invalid secret key",
            "productview" to jo("parent" to emptyList<Any>(), "options title" to jo(), "option" to emptyList<Any>(), "recommend" to emptyList<Any>())))
        return jsonRes(jo("status" to 200, "productview" to jo(
            "parent" to listOf(jo("productId" to p.productId, "productName" to p.name, "price" to money(p.price),
                "description" to p.description, "is_stock" to (rules.stock(p) > 0), "stock" to rules.stock(p),
                "image" to p.images.map { jo("productImage" to req.abs(it)) })),
            "options title" to p.optionsTitle,
            "option" to p.children.map { c -> LinkedHashMap<String, Any>(c.options).also { it["price"] = money(c.price); it["product_id"] = c.product_id } },
            "recommend" to p.recommend.mapNotNull { db.product(it) }.map { summary(it, req) }
        )))
    }

    private fun catalog(req: Req, f: Map<String, String>, keyOk: Boolean): Res {
        val page = (f["pageNumber"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val size = db.cfg.pageSize
        if (f["status"] == "search") {
            val text = (f["text"] ?: "").trim()
            if (!keyOk) return jsonRes(jo("status" to 401, "message" to "Invalid secret key", "product" to listOf(emptyList<Any>())))
            val found = shop.products.filter { p ->
                text.isEmpty() || p.name.contains(text, true) ||
                    shop.categories.any { c -> rules.inCategory(p, c.categories_id) && (c.name.contains(text, true) || c.name_en.contains(text, true)) }
            }
            val list = found.drop((page - 1) * size).take(size).map {
                jo("productId" to it.productId, "productName" to it.name, "price" to it.price, "type" to rules.type(it),
                    "image" to req.abs(it.images.firstOrNull() ?: ""))
            }
            return jsonRes(jo("status" to 200, "total" to found.size, "product" to listOf(list)))
        }
        if (!keyOk) return jsonRes(jo("status" to 401, "message" to "Invalid secret key", "category" to emptyList<Any>()))
        if (f["status"] != "catalogview") return jsonRes(jo("status" to 400, "message" to "Unknown status", "category" to emptyList<Any>()))
        val categoryId = (f["categoryId"] ?: "").trim()
        val found = if (categoryId.isEmpty()) shop.products else shop.products.filter { rules.inCategory(it, categoryId) }
        if (found.isEmpty()) return jsonRes(jo("status" to 404, "message" to "No product in category $categoryId", "category" to emptyList<Any>()))
        val list = found.drop((page - 1) * size).take(size).map {
            jo("id" to it.productId, "data" to it.name, "price" to it.price, "type" to rules.type(it), "image" to req.abs(it.images.firstOrNull() ?: ""))
        }
        return jsonRes(jo("status" to 200, "total" to found.size, "category" to list))
    }

    /* ---- cart ---- */

    private fun cartJson(cart: Cart?, id: String, req: Req): JsonObject {
        if (cart == null) return jo("cartid" to id, "totalqty" to "0", "subtotal" to money(0.0), "shiprate" to money(0.0), "item" to emptyList<Any>())
        val t = rules.totals(cart)
        return jo("cartid" to cart.cartid.toString(), "totalqty" to cart.lines.sumOf { it.qty }.toString(),
            "subtotal" to money(t.subtotal), "shiprate" to money(t.shipping),
            "item" to cart.lines.map {
                jo("itemid" to it.itemid, "productid" to it.productid, "productName" to it.name, "qty" to it.qty,
                    "price" to money(it.price), "image" to req.abs(it.image), "options" to it.options)
            })
    }

    private fun couponJson(cart: Cart?, id: String): JsonObject {
        if (cart == null) return jo("cartid" to id, "grandtotal" to money(0.0), "couponcode" to "")
        val t = rules.totals(cart)
        return jo("cartid" to cart.cartid.toString(), "grandtotal" to money(t.afterDiscount), "couponcode" to cart.coupon)
    }

    private fun ordering(req: Req, f: Map<String, String>, keyOk: Boolean): Res {
        val status = f["status"] ?: ""
        val id = f["cartid"] ?: ""
        val cart = id.trim().toIntOrNull()?.let { db.carts[it] }?.takeIf { !it.paid }

        fun fail(code: Int, msg: String): Res = jsonRes(when (status) {
            "createToCart" -> jo("status" to code, "message" to msg, "cart" to emptyList<Any>())
            "setCoupon" -> jo("status" to code, "message" to msg, "response" to msg)
            "getCoupon", "unsetCoupon" -> jo("status" to code, "message" to msg, "response" to couponJson(cart, id))
            else -> jo("status" to code, "message" to msg, "cart" to cartJson(cart, id, req))
        })

        fun ok(code: Int = 200) = jsonRes(jo("status" to code, "cart" to cartJson(cart, id, req)))

        if (!keyOk) return fail(401, "Invalid secret key")
        if (status == "createToCart") {
            val c = Cart(db.nextCartId++, f["customerid"] ?: "")
            db.carts[c.cartid] = c
            return jsonRes(jo("status" to 201, "cart" to listOf(jo("cartid" to c.cartid.toString()))))
        }
        if (status !in setOf("addToCart", "loadToCart", "getCoupon", "editToCart", "deleteToCart", "setCoupon", "unsetCoupon"))
            return fail(400, "Unknown status $status")
        if (cart == null) return fail(404, "Cart $id not found")
        when (status) {
            "loadToCart" -> return ok()
            "getCoupon" -> return jsonRes(jo("status" to 200, "response" to couponJson(cart, id)))
            "addToCart" -> {
                val p = db.product(f["productid"] ?: "") ?: return fail(404, "Product ${f["productid"]} not found")
                val qty = f["qty"]?.toIntOrNull() ?: 1
                if (qty < 1) return fail(400, "Quantity must be at least 1")
                val optionMap = linkedMapOf<String, String>()
                (f["option"] ?: "").split(',').map { it.split('=', limit = 2) }.filter { it.size == 2 }
                    .forEach { optionMap[it[0].trim()] = it[1].trim() }
                val childId = f["productid_child"] ?: ""
                val child = if (p.children.isEmpty()) null else p.children.firstOrNull { it.product_id == childId }
                    ?: p.children.firstOrNull { it.options.isNotEmpty() && it.options == optionMap }
                    ?: return fail(400, "Please choose an option of ${p.name}")
                val available = child?.stock ?: p.stock
                val line = cart.lines.firstOrNull { it.productid == p.productId && it.childId == (child?.product_id ?: "") }
                val inCart = line?.qty ?: 0
                if (available <= 0) return fail(400, "${p.name} is out of stock")
                if (inCart + qty > available) return fail(400, "Only $available of ${p.name} left in stock")
                if (line != null) line.qty += qty
                else cart.lines.add(CartLine((db.nextItemId++).toString(), p.productId, child?.product_id ?: "", f["option"] ?: "",
                    child?.options ?: optionMap, qty, child?.price ?: p.price, p.name, p.images.firstOrNull() ?: ""))
                return ok(201)
            }
            "editToCart" -> {
                val line = cart.lines.firstOrNull { it.itemid == (f["itemid"] ?: "").trim() } ?: return fail(404, "Item ${f["itemid"]} is not in the cart")
                val qty = f["qty"]?.toIntOrNull() ?: return fail(400, "Quantity is missing")
                if (qty < 1) { cart.lines.remove(line); return ok() }
                val p = db.product(line.productid)
                val available = p?.children?.firstOrNull { it.product_id == line.childId }?.stock ?: p?.stock ?: 0
                if (qty > available) return fail(400, "Only $available of ${line.name} left in stock")
                line.qty = qty
                return ok()
            }
            "deleteToCart" -> {
                val ids = (f["itemid"] ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                if (!cart.lines.removeAll { it.itemid in ids }) return fail(404, "Item ${f["itemid"]} is not in the cart")
                return ok()
            }
            "setCoupon" -> {
                val code = (f["couponcode"] ?: "").trim()
                if (code.isEmpty()) return fail(400, "Please enter a coupon code.")
                val (_, error) = rules.discount(cart, code)
                if (error != null) return fail(400, error)
                cart.coupon = shop.coupons.first { it.code.equals(code, true) }.code
                return jsonRes(jo("status" to 200, "response" to couponJson(cart, id)))
            }
            else -> { // unsetCoupon
                cart.coupon = ""
                return jsonRes(jo("status" to 200, "response" to couponJson(cart, id)))
            }
        }
    }
}
