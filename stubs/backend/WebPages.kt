// Backend stand-in (stands in for the app's servers, which can't be had here): the web pages the app opens in its WebViews.
package backend

import com.google.gson.JsonParser
import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * The pages the app opens in its WebViews (URL_WEB_VIEW and the Chaodoi pages), plus the news page, the stand-ins of
 * the external site links and generated images. Payment pages end by loading the URLs WebViewActivity and
 * WebViewChaodoiActivity watch for: "...?shoponlineClearCart" (cart paid) and ".../Webview%7C%7CPopToRoot" (close).
 */
class WebPages(private val db: Db) {
    private val seed get() = db.seed
    private val shopRules = ShopRules(db)
    private val chaodoiRules = ChaodoiRules(db)
    private val images = mutableMapOf<String, ByteArray>()

    private fun t(th: Boolean, thai: String, english: String) = if (th) thai else english

    private fun html(title: String, body: String, status: Int = 200, head: String = "") = htmlRes("""<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">$head
<title>${esc(title)}</title>
<style>body{font-family:sans-serif;margin:12px;color:#333}h1{font-size:20px;color:#6b3e26}img.cover{width:100%;border-radius:6px}
table{width:100%;border-collapse:collapse}td,th{border-bottom:1px solid #ddd;padding:6px;text-align:left}.num{text-align:right}
.btn{display:inline-block;background:#6b3e26;color:#fff;padding:10px 16px;border:0;border-radius:6px;text-decoration:none;font-size:16px}
.box{border:1px solid #ddd;border-radius:6px;padding:8px;margin:8px 0}.err{color:#c00}.ok{color:#080}</style></head>
<body><h1>${esc(title)}</h1>
$body
</body></html>""", status)

    private fun notFound(what: String) = html("Not found", "<p class=\"err\">${esc(what)}</p>", 404)

    /** The URL that makes both WebView activities finish (Chaodoi also clears its cart). */
    private fun popToRoot(req: Req) = req.base + "/WebApplication/webview/Webview%7C%7CPopToRoot"

    fun handle(req: Req, rest: String): Res {
        if (rest.contains("PopToRoot")) return html("OK", "<p>Closing…</p>")
        val seg = rest.trim('/').split('/')
        if (seg.getOrNull(1) == "done.png" || rest.endsWith("done.png")) return png("done")
        return synchronized(db.lock) {
            when (seg[0]) {
                "review" -> review(req, seg)
                "promotion" -> promotion(req, seg)
                "drinkrecipes" -> drinkRecipe(req, seg)
                "conditiondetail" -> conditions(seg.getOrElse(1) { "th" } == "th")
                "mycoupon" -> myCoupon(seg)
                "orderhistory" -> shopOrders(seg)
                "myshop" -> if (seg.getOrNull(1) == "address") addStore(req, seg) else myShop(req, seg)
                "inbox" -> inbox(seg)
                "transfer" -> transfer(req, seg, chaodoi = false)
                "payment" -> payment(req, seg)
                "paymentChaDoi" -> chaodoiPayment(req, seg)
                "orderhistoryChaDoi" -> chaodoiOrders(seg)
                "transferChaDoi" -> transfer(req, seg, chaodoi = true)
                "shoppromotion" -> pagePromotion(req, seg, seed.shopPromotions)
                "chaodoipromotion" -> pagePromotion(req, seg, seed.chaodoiPromotions)
                "banner" -> banner(req, seg)
                "news" -> news(req, seg)
                else -> notFound("No page at $rest")
            }
        }
    }

    /** Paths outside the API bases: images, the site-link stand-ins and an index. */
    fun other(req: Req): Res {
        val p = req.path
        return when {
            p.startsWith("/static/img/") -> png(p.removePrefix("/static/img/").substringBeforeLast('.'))
            p.startsWith("/examplestore") -> html("Example Store", "<p>The shop's page: news, opening hours and contact.</p>" +
                seed.promotions.joinToString("") { "<div class=\"box\">${esc(it.titleEN)}</div>" })
            p.startsWith("/2015/aboutus.php") -> html("About us", "<p>Coffee beans, drinks and raw materials for coffee shops since 2015.</p>")
            p.startsWith("/chat") -> html("Chat", "<p>Our staff answer from 9:00 to 18:00. Leave a message and we will reply soon.</p>")
            p == "/" || p == "/index.html" -> html("Stand-in backend", "<ul>" + listOf("/WebService/api/", "/WebApplication/UploadImage/",
                "/mobileapp/", "/chaodoi-order/api/", "/WebApplication/webview/", "/webview/news/th/0").joinToString("") { "<li>${esc(it)}</li>" } + "</ul>")
            else -> notFound("No page at $p")
        }
    }

    /* ---- images ---- */

    private fun png(name: String): Res = Res(200, "image/png", synchronized(images) {
        images.getOrPut(name) {
            System.setProperty("java.awt.headless", "true")
            val h = name.hashCode()
            val img = BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB)
            val g = img.createGraphics()
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g.color = Color.getHSBColor((h and 0xff) / 255f, 0.45f, 0.85f)
            g.fillRect(0, 0, 480, 320)
            g.color = Color.getHSBColor(((h shr 8) and 0xff) / 255f, 0.6f, 0.55f)
            g.fillOval(140 + (h shr 16 and 0x3f), 60, 200, 200)
            g.dispose()
            ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        }
    })

    /* ---- nearby pages ---- */

    private fun review(req: Req, seg: List<String>): Res {
        val th = seg.getOrElse(1) { "th" } == "th"
        val m = db.memberById(seg.getOrElse(2) { "0" }.toIntOrNull() ?: 0)
        val s = db.storeByNo(seg.getOrElse(4) { "" }) ?: db.store(seg.getOrElse(3) { "" }.toIntOrNull() ?: 0)
            ?: return notFound("Store not found")
        if (req.method == "POST") {
            val f = req.form
            if (m != null) when (f["action"]) {
                "follow" -> if (s.storeId !in m.follows) m.follows.add(s.storeId)
                "unfollow" -> m.follows.remove(s.storeId)
                "review" -> {
                    val rate = f["rate"]?.toIntOrNull()?.coerceIn(1, 5) ?: 5
                    seed.reviews.add(Review().apply {
                        reviewId = (seed.reviews.maxOfOrNull { it.reviewId } ?: 0) + 1
                        storeId = s.storeId; memberId = m.memberId; this.rate = rate
                        topic = f["topic"]?.trim().orEmpty().ifEmpty { "Review" }; description = f["description"]?.trim().orEmpty()
                        reviewDate = today().substringBefore(' ')
                    })
                }
            }
            return redirect(req.path)
        }
        val lat = seg.getOrNull(5)?.toDoubleOrNull()
        val lng = seg.getOrNull(6)?.toDoubleOrNull()
        val km = if (lat != null && lng != null) distanceKm(lat, lng, s.latitude, s.longitude) else null
        val reviews = db.storeReviews(s.storeId)
        val sb = StringBuilder("<img class=\"cover\" src=\"${req.abs(s.cover)}\">")
        sb.append("<p>${esc(t(th, s.addressTH, s.addressEN))}</p><p>${t(th, "โทร", "Tel")} ${esc(s.tel)} · ${esc(s.openTime)}</p>")
        sb.append("<p>★ ${db.avgRate(s.storeId)} (${reviews.size} ${t(th, "รีวิว", "reviews")})")
        if (km != null) sb.append(" · ${String.format(java.util.Locale.US, "%.2f", km)} km")
        sb.append("</p>")
        seed.promotions.filter { it.storeId == s.storeId }.forEach {
            sb.append("<div class=\"box\"><b>${esc(t(th, it.titleTH, it.titleEN))}</b> – ${t(th, "ถึง", "until")} ${esc(it.endDate)}</div>")
        }
        if (m != null) {
            val following = s.storeId in m.follows
            sb.append("<form method=\"post\"><input type=\"hidden\" name=\"action\" value=\"${if (following) "unfollow" else "follow"}\">")
            sb.append("<button class=\"btn\">${if (following) t(th, "เลิกติดตาม", "Unfollow") else t(th, "ติดตาม", "Follow")}</button></form>")
        }
        sb.append("<h2>${t(th, "รีวิว", "Reviews")}</h2>")
        reviews.sortedByDescending { it.reviewId }.forEach { r ->
            sb.append("<div class=\"box\"><b>${esc(r.topic)}</b> ${"★".repeat(r.rate)}<br>${esc(r.description)}<br><small>${esc(db.memberById(r.memberId)?.name ?: "Guest")} · ${esc(r.reviewDate)}</small></div>")
        }
        if (m != null) sb.append("""<form method="post"><input type="hidden" name="action" value="review">
<p><select name="rate">${(5 downTo 1).joinToString("") { "<option>$it</option>" }}</select>
<input name="topic" placeholder="${t(th, "หัวข้อ", "Topic")}"></p><p><textarea name="description" rows="3" style="width:100%"></textarea></p>
<button class="btn">${t(th, "ส่งรีวิว", "Post review")}</button></form>""")
        else sb.append("<p>${t(th, "เข้าสู่ระบบเพื่อรีวิวร้านนี้", "Sign in to review this store.")}</p>")
        return html(t(th, s.nameTH, s.nameEN), sb.toString())
    }

    private fun promotion(req: Req, seg: List<String>): Res {
        // promotion/detail/{lang}/{promotionId}/{memberId}/{storeNo}
        val th = seg.getOrElse(2) { "th" } == "th"
        val p = seed.promotions.firstOrNull { it.promotionId == seg.getOrElse(3) { "" }.toIntOrNull() } ?: return notFound("Promotion not found")
        val m = db.memberById(seg.getOrElse(4) { "0" }.toIntOrNull() ?: 0)
        if (req.method == "POST") {
            if (m != null) when (req.form["action"]) {
                "save" -> if (p.promotionId !in m.savedPromotions) m.savedPromotions.add(p.promotionId)
                "unsave" -> m.savedPromotions.remove(p.promotionId)
            }
            return redirect(req.path)
        }
        val s = db.store(p.storeId)
        val sb = StringBuilder("<img class=\"cover\" src=\"${req.abs(p.cover)}\">")
        sb.append("<p>${esc(t(th, p.detailTH, p.detailEN))}</p><p>${t(th, "ถึงวันที่", "Valid until")} ${esc(p.endDate)}</p>")
        if (s != null) sb.append("<p>${esc(t(th, s.nameTH, s.nameEN))} – ${esc(t(th, s.addressTH, s.addressEN))}</p>")
        if (m != null) {
            val saved = p.promotionId in m.savedPromotions
            sb.append("<form method=\"post\"><input type=\"hidden\" name=\"action\" value=\"${if (saved) "unsave" else "save"}\">")
            sb.append("<button class=\"btn\">${if (saved) t(th, "ยกเลิกการบันทึก", "Remove from saved") else t(th, "บันทึกโปรโมชั่น", "Save promotion")}</button></form>")
        }
        return html(t(th, p.titleTH, p.titleEN), sb.toString())
    }

    private fun news(req: Req, seg: List<String>): Res {
        val th = seg.getOrElse(1) { "th" } == "th"
        val memberId = seg.getOrElse(2) { "0" }.toIntOrNull() ?: 0
        val m = db.memberById(memberId)
        val lang = if (th) "th" else "en"
        val w = req.base + "/WebApplication/webview"
        val sb = StringBuilder()
        if (m != null) sb.append("<p>${t(th, "สวัสดี", "Hello")} ${esc(m.name)}</p>")
        seed.promotions.sortedByDescending { it.promotionId }.forEach { p ->
            val s = db.store(p.storeId)
            sb.append("<div class=\"box\"><a href=\"$w/promotion/detail/$lang/${p.promotionId}/$memberId/${s?.storeNo ?: ""}\">")
            sb.append("<img class=\"cover\" src=\"${req.abs(p.cover)}\"><b>${esc(t(th, p.titleTH, p.titleEN))}</b></a><br>${esc(s?.let { t(th, it.nameTH, it.nameEN) })}</div>")
        }
        seed.stores.filter { it.isNew }.forEach { s ->
            sb.append("<div class=\"box\">${t(th, "ร้านใหม่", "New store")}: <a href=\"$w/review/$lang/$memberId/${s.storeId}/${s.storeNo}/-/-\">${esc(t(th, s.nameTH, s.nameEN))}</a></div>")
        }
        return html(t(th, "ข่าวล่าสุด", "Latest news"), sb.toString())
    }

    /* ---- content pages ---- */

    private fun drinkRecipe(req: Req, seg: List<String>): Res {
        val th = seg.getOrElse(1) { "th" } == "th"
        val d = seed.drinkRecipes.firstOrNull { it.drinkrecipeId == seg.getOrElse(2) { "" }.toIntOrNull() } ?: return notFound("Recipe not found")
        return html(t(th, d.titleTH, d.titleEN), "<img class=\"cover\" src=\"${req.abs(d.cover)}\"><p>${esc(t(th, d.detailTH, d.detailEN))}</p>")
    }

    private fun pagePromotion(req: Req, seg: List<String>, list: List<PagePromotion>): Res {
        val th = seg.getOrElse(1) { "th" } == "th"
        val p = list.firstOrNull { it.promotionId == seg.getOrElse(2) { "" }.toIntOrNull() } ?: return notFound("Promotion not found")
        return html(t(th, p.titleTH, p.titleEN), "<img class=\"cover\" src=\"${req.abs(p.cover)}\"><p>${esc(t(th, p.detailTH, p.detailEN))}</p>")
    }

    private fun banner(req: Req, seg: List<String>): Res {
        val th = seg.getOrElse(1) { "th" } == "th"
        val b = seed.banners.firstOrNull { it.bannerId == seg.getOrElse(2) { "" }.toIntOrNull() } ?: return notFound("Banner not found")
        return html(t(th, b.titleTH, b.titleEN), "<img class=\"cover\" src=\"${req.abs(b.image)}\"><p>${esc(t(th, b.detailTH, b.detailEN))}</p>")
    }

    private fun conditions(th: Boolean) = html(t(th, "ข้อกำหนดและเงื่อนไข", "Terms and conditions"), t(th,
        "<ol><li>สมาชิกต้องให้ข้อมูลที่ถูกต้อง</li><li>ราคาสินค้ารวมภาษีมูลค่าเพิ่มแล้ว</li><li>คูปองใช้ได้ตามเงื่อนไขของแต่ละคูปอง</li><li>ข้อมูลส่วนตัวใช้เพื่อการให้บริการเท่านั้น</li></ol>",
        "<ol><li>Members must give correct information.</li><li>Prices include VAT.</li><li>Coupons apply under their own conditions.</li><li>Personal data is used only to provide the service.</li></ol>"))

    private fun myCoupon(seg: List<String>): Res {
        val th = seg.getOrElse(1) { "th" } == "th"
        db.memberById(seg.getOrElse(2) { "0" }.toIntOrNull() ?: 0) ?: return html(t(th, "คูปองของฉัน", "My coupons"), "<p>${t(th, "กรุณาเข้าสู่ระบบ", "Please sign in.")}</p>")
        return html(t(th, "คูปองของฉัน", "My coupons"), seed.shop.coupons.joinToString("") {
            "<div class=\"box\"><b>${esc(it.code)}</b><br>${esc(t(th, it.descriptionTH, it.descriptionEN))}</div>"
        })
    }

    private fun inbox(seg: List<String>): Res {
        val th = seg.getOrElse(1) { "th" } == "th"
        val m = db.memberById(seg.getOrElse(2) { "0" }.toIntOrNull() ?: 0)
            ?: return html(t(th, "กล่องข้อความ", "Inbox"), "<p>${t(th, "กรุณาเข้าสู่ระบบ", "Please sign in.")}</p>")
        val sb = StringBuilder("<div class=\"box\">${t(th, "ยินดีต้อนรับ", "Welcome")} ${esc(m.name)}!</div>")
        db.shopOrders.filter { it.owner == m.memberKey }.reversed().forEach {
            sb.append("<div class=\"box\">${t(th, "คำสั่งซื้อ", "Order")} ${it.orderNo}: ${esc(it.status)} <small>${it.date}</small></div>")
        }
        return html(t(th, "กล่องข้อความ", "Inbox"), sb.toString())
    }

    /* ---- my store ---- */

    private fun storeForm(th: Boolean, s: Store?, lat: String, lng: String) = """<form method="post">
<p>${t(th, "ชื่อร้าน (ไทย)", "Store name (Thai)")}<br><input name="nameTH" value="${esc(s?.nameTH)}" style="width:100%"></p>
<p>${t(th, "ชื่อร้าน (อังกฤษ)", "Store name (English)")}<br><input name="nameEN" value="${esc(s?.nameEN)}" style="width:100%"></p>
<p>${t(th, "ที่อยู่", "Address")}<br><textarea name="address" rows="2" style="width:100%">${esc(s?.addressTH)}</textarea></p>
<p>${t(th, "โทร", "Tel")} <input name="tel" value="${esc(s?.tel)}"> ${t(th, "เวลาเปิด", "Open")} <input name="openTime" value="${esc(s?.openTime ?: "08:00 - 18:00")}"></p>
<p>${t(th, "จังหวัด", "Province")} <select name="provinceId">${seed.provinces.joinToString("") {
        "<option value=\"${it.provinceId}\"${if (s?.provinceId == it.provinceId) " selected" else ""}>${esc(t(th, it.nameTH, it.nameEN))}</option>" }}</select></p>
<p>${t(th, "พิกัด", "Location")} <input name="latitude" value="${esc(lat)}" size="10"> <input name="longitude" value="${esc(lng)}" size="10"></p>
<button class="btn">${t(th, "บันทึก", "Save")}</button></form>"""

    private fun saveStore(s: Store, f: Map<String, String>) {
        f["nameTH"]?.trim()?.takeIf { it.isNotEmpty() }?.let { s.nameTH = it }
        s.nameEN = f["nameEN"]?.trim().orEmpty().ifEmpty { s.nameEN.ifEmpty { s.nameTH } }
        f["address"]?.trim()?.let { s.addressTH = it; s.addressEN = it }
        f["tel"]?.trim()?.let { s.tel = it }
        f["openTime"]?.trim()?.let { s.openTime = it }
        f["provinceId"]?.toIntOrNull()?.let { s.provinceId = it }
        f["latitude"]?.toDoubleOrNull()?.let { s.latitude = it }
        f["longitude"]?.toDoubleOrNull()?.let { s.longitude = it }
    }

    private fun myShop(req: Req, seg: List<String>): Res {
        // myshop/{lang}/{memberKey}/{lat}/{lng}
        val th = seg.getOrElse(1) { "th" } == "th"
        val m = db.memberByKey(seg.getOrElse(2) { "" }) ?: return html(t(th, "ร้านของฉัน", "My store"), "<p>${t(th, "กรุณาเข้าสู่ระบบ", "Please sign in.")}</p>")
        val s = seed.stores.firstOrNull { it.ownerMemberId == m.memberId }
        val lat = seg.getOrElse(3) { "" }
        val lng = seg.getOrElse(4) { "" }
        if (s == null) return html(t(th, "ร้านของฉัน", "My store"), "<p>${t(th, "คุณยังไม่มีร้าน", "You have no store yet.")}</p>" +
            "<a class=\"btn\" href=\"${req.base}/WebApplication/webview/myshop/address/${seg.getOrElse(1) { "th" }}/${m.memberKey}/$lat/$lng\">${t(th, "เพิ่มร้าน", "Add my store")}</a>")
        if (req.method == "POST") {
            saveStore(s, req.form)
            m.mystoreNameTH = s.nameTH; m.mystoreNameEN = s.nameEN
            return redirect(req.path)
        }
        return html(t(th, s.nameTH, s.nameEN), "<img class=\"cover\" src=\"${req.abs(s.cover)}\">" + storeForm(th, s, s.latitude.toString(), s.longitude.toString()))
    }

    private fun addStore(req: Req, seg: List<String>): Res {
        // myshop/address/{lang}/{memberKey}/{lat}/{lng}
        val lang = seg.getOrElse(2) { "th" }
        val th = lang == "th"
        val m = db.memberByKey(seg.getOrElse(3) { "" }) ?: return html(t(th, "เพิ่มร้าน", "Add my store"), "<p>${t(th, "กรุณาเข้าสู่ระบบ", "Please sign in.")}</p>")
        if (req.method == "POST") {
            val f = req.form
            if (f["nameTH"].isNullOrBlank()) return html(t(th, "เพิ่มร้าน", "Add my store"),
                "<p class=\"err\">${t(th, "กรุณากรอกชื่อร้าน", "Please enter the store name.")}</p>" + storeForm(th, null, f["latitude"] ?: "", f["longitude"] ?: ""))
            val id = (seed.stores.maxOfOrNull { it.storeId } ?: 100) + 1
            val s = Store().apply {
                storeId = id; storeNo = "ST" + id.toString().padStart(4, '0'); ownerMemberId = m.memberId; isNew = true
                cover = "/static/img/store-$id-cover.png"; icon = "/static/img/store-$id-icon.png"
                provinceId = seed.provinces.firstOrNull()?.provinceId ?: 0
            }
            saveStore(s, f)
            seed.stores.add(s)
            m.mystore = true; m.mystoreIcon = s.icon; m.mystoreNameTH = s.nameTH; m.mystoreNameEN = s.nameEN
            return redirect(req.base + "/WebApplication/webview/myshop/$lang/${m.memberKey}/${s.latitude}/${s.longitude}")
        }
        return html(t(th, "เพิ่มร้าน", "Add my store"), storeForm(th, null, seg.getOrElse(4) { "" }, seg.getOrElse(5) { "" }))
    }

    /* ---- orders and transfers ---- */

    private fun orderTable(o: Order, th: Boolean): String {
        val sb = StringBuilder("<div class=\"box\">")
        if (o.orderNo.isNotEmpty()) sb.append("<b>${o.orderNo}</b> · ${esc(o.date)} · <b>${esc(o.status)}</b>")
        sb.append("<table>")
        o.lines.forEach { sb.append("<tr><td>${esc(it.name)}<br><small>${esc(it.detail)}</small></td><td class=\"num\">${it.qty} × ${baht(it.price)}</td></tr>") }
        if (o.discount > 0) sb.append("<tr><td>${t(th, "ส่วนลด", "Discount")} ${esc(o.coupon)}</td><td class=\"num\">-${baht(o.discount)}</td></tr>")
        sb.append("<tr><td>${t(th, "ค่าส่ง", "Shipping")}</td><td class=\"num\">${baht(o.shipping)}</td></tr>")
        sb.append("<tr><th>${t(th, "รวม", "Total")}</th><th class=\"num\">${baht(o.total)} THB</th></tr></table></div>")
        return sb.toString()
    }

    private fun shopOrders(seg: List<String>): Res {
        val th = seg.getOrElse(1) { "th" } == "th"
        val orders = db.shopOrders.filter { it.owner == seg.getOrElse(2) { "" } }.reversed()
        return html(t(th, "ประวัติการสั่งซื้อ", "Order history"),
            if (orders.isEmpty()) "<p>${t(th, "ยังไม่มีคำสั่งซื้อ", "No orders yet.")}</p>" else orders.joinToString("") { orderTable(it, th) })
    }

    private fun chaodoiOrders(seg: List<String>): Res {
        val th = seg.getOrElse(1) { "th" } == "th"
        val user = db.chaodoiUser(seg.getOrElse(2) { "" }) ?: return notFound("Unknown user")
        val orders = db.chaodoiOrders.filter { it.owner == user.username }.reversed()
        return html(t(th, "ประวัติการสั่งซื้อ", "Order history"),
            if (orders.isEmpty()) "<p>${t(th, "ยังไม่มีคำสั่งซื้อ", "No orders yet.")}</p>" else orders.joinToString("") { orderTable(it, th) })
    }

    private fun transfer(req: Req, seg: List<String>, chaodoi: Boolean): Res {
        val th = seg.getOrElse(1) { "th" } == "th"
        val owner = if (chaodoi) db.chaodoiUser(seg.getOrElse(2) { "" })?.username else db.memberByKey(seg.getOrElse(2) { "" })?.memberKey
        val title = t(th, "แจ้งโอนเงิน", "Payment transfer")
        owner ?: return html(title, "<p>${t(th, "กรุณาเข้าสู่ระบบ", "Please sign in.")}</p>")
        val orders = (if (chaodoi) db.chaodoiOrders else db.shopOrders).filter { it.owner == owner }
        var note = ""
        if (req.method == "POST") {
            val parts = parseMultipart(req.contentType, req.body)
            val fields = if (parts.isEmpty()) req.form else parts.filter { it.filename == null }.associate { it.name to it.text }
            val o = orders.firstOrNull { it.orderNo == fields["orderNo"] }
            val slip = parts.firstOrNull { it.filename != null && it.bytes.isNotEmpty() }
            note = when {
                o == null -> "<p class=\"err\">${t(th, "ไม่พบคำสั่งซื้อ", "Order not found.")}</p>"
                slip == null -> "<p class=\"err\">${t(th, "กรุณาแนบสลิป", "Please attach the transfer slip.")}</p>"
                else -> {
                    val name = "slip/${o.orderNo}-${++db.uploadCount}.${slip.filename!!.substringAfterLast('.', "jpg")}"
                    db.uploads[name] = Upload(slip.contentType.ifEmpty { "image/jpeg" }, slip.bytes)
                    o.slip = "/WebApplication/UploadImage/$name"
                    o.status = "Transfer slip received"
                    "<p class=\"ok\">${t(th, "ได้รับสลิปของ", "Slip received for")} ${o.orderNo}</p>"
                }
            }
        }
        val waiting = orders.filter { it.status == "Awaiting transfer" }
        val sb = StringBuilder(note)
        if (waiting.isEmpty()) sb.append("<p>${t(th, "ไม่มีคำสั่งซื้อที่รอโอน", "No order is waiting for a transfer.")}</p>")
        else {
            waiting.forEach { sb.append(orderTable(it, th)) }
            sb.append("""<form method="post" enctype="multipart/form-data"><p><select name="orderNo">${waiting.joinToString("") { "<option>${it.orderNo}</option>" }}</select></p>
<p><input type="file" name="slip" accept="image/*"></p><button class="btn">${t(th, "ส่งสลิป", "Send slip")}</button></form>""")
        }
        return html(title, sb.toString())
    }

    /* ---- online-shop payment ---- */

    private fun payment(req: Req, seg: List<String>): Res {
        // payment/{lang}/{memberKey}/{cartId}[/confirm]
        val lang = seg.getOrElse(1) { "th" }
        val th = lang == "th"
        val memberKey = seg.getOrElse(2) { "" }
        val m = db.memberByKey(memberKey)
        val cart = seg.getOrElse(3) { "" }.toIntOrNull()?.let { db.carts[it] } ?: return notFound("Cart not found")
        val title = t(th, "ชำระเงิน", "Payment")
        if (cart.customer.isNotEmpty() && cart.customer != "0" && cart.customer != memberKey) return html(title, "<p class=\"err\">This cart belongs to another member.</p>", 403)
        val done = "<img src=\"${req.base}/WebApplication/webview/payment/done.png?shoponlineClearCart\" width=\"1\" height=\"1\" alt=\"\">" +
            "<p><a class=\"btn\" href=\"${popToRoot(req)}\">${t(th, "กลับไปที่ร้าน", "Back to shop")}</a></p>"
        if (cart.paid) {
            val o = db.shopOrders.lastOrNull { it.orderNo == "SO-" + cart.cartid }
            return html(title, "<p class=\"ok\">${t(th, "ชำระเงินเรียบร้อยแล้ว", "This cart has been paid.")}</p>" + (o?.let { orderTable(it, th) } ?: "") + done)
        }
        if (cart.lines.isEmpty()) return html(title, "<p>${t(th, "ไม่มีสินค้าในตะกร้า", "Your cart is empty.")}</p>")
        val totals = shopRules.totals(cart)
        val lines = cart.lines.map { OrderLine(it.name, it.options.entries.joinToString(", ") { e -> "${e.key}: ${e.value}" }, it.qty, it.price) }
        if (req.method == "POST" && seg.getOrNull(4) == "confirm") {
            val f = req.form
            val short = cart.lines.firstOrNull { l ->
                val p = db.product(l.productid)
                l.qty > (p?.children?.firstOrNull { it.product_id == l.childId }?.stock ?: p?.stock ?: 0)
            }
            if (short != null) return html(title, "<p class=\"err\">${esc(short.name)}: ${t(th, "สินค้าไม่พอ", "not enough stock")}</p>")
            if (f["address"].isNullOrBlank()) return html(title, "<p class=\"err\">${t(th, "กรุณากรอกที่อยู่จัดส่ง", "Please enter the delivery address.")}</p>" +
                paymentForm(req, th, cart, totals, lines, f))
            cart.lines.forEach { l ->
                val p = db.product(l.productid) ?: return@forEach
                val c = p.children.firstOrNull { it.product_id == l.childId }
                if (c != null) c.stock -= l.qty else p.stock -= l.qty
            }
            val method = if (f["method"] == "cod") "cod" else "transfer"
            val o = Order("SO-" + cart.cartid, memberKey, lines, totals.subtotal, totals.discount, totals.shipping, totals.grand, method, today(), cart.coupon)
            o.status = if (method == "cod") "Preparing shipment" else "Awaiting transfer"
            db.shopOrders.add(o)
            cart.paid = true
            return html(t(th, "สั่งซื้อสำเร็จ", "Order complete"), "<p class=\"ok\">${t(th, "ขอบคุณสำหรับการสั่งซื้อ", "Thank you for your order.")}</p>" + orderTable(o, th) + done)
        }
        return html(title, (if (m == null) "<p>${t(th, "สั่งซื้อในฐานะผู้เยี่ยมชม", "Ordering as a guest.")}</p>" else "") +
            paymentForm(req, th, cart, totals, lines, mapOf("name" to (m?.name ?: ""), "phone" to (m?.phonenumber ?: ""))))
    }

    private fun paymentForm(req: Req, th: Boolean, cart: Cart, totals: Totals, lines: List<OrderLine>, f: Map<String, String>): String {
        val o = Order("", "", lines, totals.subtotal, totals.discount, totals.shipping, totals.grand, "", "", cart.coupon)
        return orderTable(o, th) + """<form method="post" action="${req.path.trimEnd('/')}/confirm">
<p>${t(th, "ชื่อผู้รับ", "Name")}<br><input name="name" value="${esc(f["name"])}" style="width:100%"></p>
<p>${t(th, "โทร", "Phone")}<br><input name="phone" value="${esc(f["phone"])}" style="width:100%"></p>
<p>${t(th, "ที่อยู่จัดส่ง", "Delivery address")}<br><textarea name="address" rows="3" style="width:100%">${esc(f["address"])}</textarea></p>
<p><label><input type="radio" name="method" value="transfer" checked> ${t(th, "โอนเงินผ่านธนาคาร", "Bank transfer")}</label><br>
<label><input type="radio" name="method" value="cod"> ${t(th, "เก็บเงินปลายทาง", "Cash on delivery")}</label></p>
<button class="btn" id="pay">${t(th, "ยืนยันการชำระเงิน", "Confirm payment")} ${baht(totals.grand)} THB</button></form>"""
    }

    /* ---- Chaodoi payment ---- */

    private fun chaodoiLines(param: String): List<PricedLine>? {
        val plain = decryptParam(param, db.cfg.aesKey) ?: return null
        val byPack = linkedMapOf<Int, PricedLine>()
        for (el in JsonParser.parseString(plain).asJsonArray) {
            val o = el.takeIf { it.isJsonObject }?.asJsonObject ?: return null
            val packId = (o.str("packaging_id") ?: o.str("item_id"))?.trim()?.toIntOrNull() ?: return null
            val item = chaodoiRules.itemOfPack(packId) ?: return null
            val qty = o.str("quantity")?.toDoubleOrNull()?.toInt()?.takeIf { it > 0 } ?: return null
            byPack.remove(packId)
            byPack[packId] = PricedLine(item, item.packsizes.first { it.id == packId }, qty)
        }
        return byPack.values.toList()
    }

    private fun chaodoiPayment(req: Req, seg: List<String>): Res {
        // paymentChaDoi/{lang}/{username}?param=...   and POST paymentChaDoi/{lang}/{username}/confirm
        val th = seg.getOrElse(1) { "th" } == "th"
        val title = t(th, "ชำระเงิน", "Payment")
        val user = db.chaodoiUser(seg.getOrElse(2) { "" }) ?: return notFound("Unknown Chaodoi user")
        val confirm = req.method == "POST" && seg.getOrNull(3) == "confirm"
        val param = if (confirm) req.form["param"] ?: "" else parseForm(req.rawQuery, plusIsSpace = false)["param"] ?: ""
        val lines = chaodoiLines(param) ?: return html(title, "<p class=\"err\">${t(th, "ไม่สามารถอ่านรายการสั่งซื้อได้", "The order could not be read.")}</p>", 400)
        if (lines.isEmpty()) return html(title, "<p>${t(th, "ไม่มีสินค้าในตะกร้า", "Your cart is empty.")}</p>")
        val bill = chaodoiRules.bill(user.username, lines)
        val orderLines = lines.map { OrderLine(it.item.item_name, it.item.item_code + " · " + it.pack.packaging, it.qty, it.pack.unit_price) }
        val close = "<p><a class=\"btn\" href=\"${popToRoot(req)}\">${t(th, "กลับไปที่ร้าน", "Back to shop")}</a></p>"
        if (confirm) {
            db.chaodoiOrders.firstOrNull { it.orderNo == db.chaodoiPaid[user.username + ":" + param] }?.let {
                return html(t(th, "สั่งซื้อสำเร็จ", "Order complete"), orderTable(it, th) + close, head = "<meta http-equiv=\"refresh\" content=\"5;url=${popToRoot(req)}\">")
            }
            chaodoiRules.stockError(lines)?.let { return html(title, "<p class=\"err\">${esc(it)}</p>") }
            if (bill.total - bill.discount < db.seed.chaodoi.minOrder) return html(title, "<p class=\"err\">Minimum order ${baht(db.seed.chaodoi.minOrder)} THB</p>")
            lines.forEach { it.pack.stock -= it.qty }
            val method = if (req.form["method"] == "cod") "cod" else "transfer"
            val o = Order("CD-" + (db.chaodoiOrders.size + 1).toString().padStart(4, '0'), user.username, orderLines, bill.total, bill.discount,
                bill.shipping, bill.amount, method, today(), bill.coupon)
            o.status = if (method == "cod") "Preparing shipment" else "Awaiting transfer"
            db.chaodoiOrders.add(o)
            db.chaodoiPaid[user.username + ":" + param] = o.orderNo
            db.chaodoiCoupons.remove(user.username)
            return html(t(th, "สั่งซื้อสำเร็จ", "Order complete"),
                "<p class=\"ok\">${t(th, "ขอบคุณสำหรับการสั่งซื้อ", "Thank you for your order.")}</p>" + orderTable(o, th) + close,
                head = "<meta http-equiv=\"refresh\" content=\"5;url=${popToRoot(req)}\">")
        }
        val o = Order("", user.username, orderLines, bill.total, bill.discount, bill.shipping, bill.amount, "", "", bill.coupon)
        val vat = bill.vat(db.seed.chaodoi.vatPercent)
        return html(title, "<p>${esc(user.firstname + " " + user.lastname)} · ${esc(user.branch_name)}</p>" + orderTable(o, th) +
            "<p><small>${t(th, "รวมภาษีมูลค่าเพิ่ม", "Including VAT")} ${baht(vat)} THB</small></p>" +
            """<form method="post" action="${req.path.trimEnd('/')}/confirm"><input type="hidden" name="param" value="${esc(param)}">
<p>${t(th, "ที่อยู่จัดส่ง", "Delivery address")}<br><textarea name="address" rows="3" style="width:100%">${esc(user.branch_name)}</textarea></p>
<p><label><input type="radio" name="method" value="transfer" checked> ${t(th, "โอนเงินผ่านธนาคาร", "Bank transfer")}</label><br>
<label><input type="radio" name="method" value="cod"> ${t(th, "เก็บเงินปลายทาง", "Cash on delivery")}</label></p>
<button class="btn" id="pay">${t(th, "ยืนยันการสั่งซื้อ", "Confirm order")} ${baht(bill.amount)} THB</button></form>""")
    }
}
