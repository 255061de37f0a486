// Backend stand-in (stands in for the app's servers, which can't be had here): members, stores, promotions, reviews and image upload (URL_APIs, URL_APIs_UPLOAD).
package backend

import com.google.gson.JsonObject

/** One part of a multipart/form-data body. */
class Part(val name: String, val filename: String?, val contentType: String, val bytes: ByteArray) {
    val text get() = String(bytes, Charsets.UTF_8)
}

fun parseMultipart(contentType: String, body: ByteArray): List<Part> {
    val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1) ?: return emptyList()
    val s = String(body, Charsets.ISO_8859_1)
    val parts = mutableListOf<Part>()
    for (chunk in s.split("--$boundary")) {
        if (chunk.startsWith("--") || chunk.isBlank()) continue
        val c = chunk.removePrefix("\r\n")
        val split = c.indexOf("\r\n\r\n")
        if (split < 0) continue
        val head = c.substring(0, split)
        var content = c.substring(split + 4)
        if (content.endsWith("\r\n")) content = content.dropLast(2)
        val disp = head.lines().firstOrNull { it.lowercase().startsWith("content-disposition") } ?: continue
        val name = Regex("name=\"([^\"]*)\"").find(disp)?.groupValues?.get(1) ?: continue
        val filename = Regex("filename=\"([^\"]*)\"").find(disp)?.groupValues?.get(1)
        val type = head.lines().firstOrNull { it.lowercase().startsWith("content-type") }?.substringAfter(":")?.trim() ?: ""
        parts.add(Part(name, filename, type, content.toByteArray(Charsets.ISO_8859_1)))
    }
    return parts
}

/** URL_APIs (/WebService/api/) and URL_APIs_UPLOAD (/WebApplication/UploadImage/). */
class MemberApi(private val db: Db) {
    private val seed get() = db.seed

    fun handle(req: Req, p: String): Res = synchronized(db.lock) {
        val seg = p.trim('/').split('/')
        val th = (req.query["_language"] ?: "1") == "1"
        when (seg[0] + "/" + seg.getOrElse(1) { "" }) {
            "Member/register" -> register(req)
            "Member/forgetPassword" -> forgetPassword(req)
            "Member/signin" -> signin(req)
            "Member/signinChaodoi" -> signinChaodoi(req)
            "Member/updateProfile" -> updateProfile(req)
            "Member/getProfile" -> {
                val m = db.memberByKey(seg.getOrElse(2) { "" })
                jsonRes(env(m != null, if (m == null) "Member not found" else "", if (m == null) 1 else 0, "member" to memberJson(m, req)))
            }
            "Main/getHomepage" -> homepage(req, th)
            "Review/getReview_StoreDetail" -> {
                val list = reviewsJson(req, th, seed.reviews.sortedByDescending { sortableDate(it.reviewDate) })
                jsonRes(env(true, "", 0, "reviewList" to list, "reviewlist" to list, "review" to list))
            }
            "Main/getFavouritepage" -> favouritePage(req, th, seg.getOrElse(2) { "0" }.toIntOrNull() ?: 0)
            "ShopOnline/getPromotionChaodoi" -> jsonRes(jo("promotionlist" to seed.chaodoiPromotions.map {
                jo("promotionId" to it.promotionId.toString(), "cover" to req.abs(it.cover), "title" to it.titleTH,
                    "detail" to req.base + "/WebApplication/webview/chaodoipromotion/th/" + it.promotionId)
            }))
            "Promotion/getPromotion" -> {
                val groups = promotionGroups(req, th, seed.promotions)
                val page = page(groups, req)
                jsonRes(env(true, "", 0, "storePromotionModel" to page, "storelist" to page, "promotionlist" to page))
            }
            "Promotion/getFavouritPromotion" -> {
                val m = db.memberById(seg.getOrElse(2) { "0" }.toIntOrNull() ?: 0)
                if (m == null) jsonRes(env(false, if (th) "กรุณาเข้าสู่ระบบ" else "Please sign in to see saved promotions.", 1,
                    "storePromotionModel" to emptyList<Any>(), "storelist" to emptyList<Any>(), "promotionlist" to emptyList<Any>()))
                else {
                    val page = page(promotionGroups(req, th, seed.promotions.filter { it.promotionId in m.savedPromotions }), req)
                    jsonRes(env(true, "", 0, "storePromotionModel" to page, "storelist" to page, "promotionlist" to page))
                }
            }
            "Banner/getBanner" -> {
                val b = seed.banners.firstOrNull { !it.popup }
                jsonRes(env(b != null, if (b == null) "No banner" else "", if (b == null) 1 else 0, "banner" to bannerJson(b, req, th)))
            }
            "Banner/getBannerById" -> {
                val b = seed.banners.firstOrNull { it.bannerId == seg.getOrElse(2) { "" }.toIntOrNull() }
                jsonRes(env(b != null, if (b == null) "Banner not found" else "", if (b == null) 1 else 0, "banner" to bannerJson(b, req, th)))
            }
            "Store/getNear" -> near(req, th)
            "Store/getNewStore" -> storeList(req, th, seed.stores.filter { it.isNew }, paged = true)
            "Store/getRecoment" -> storeList(req, th, seed.stores.filter { it.recommended }, paged = false)
            "Main/getProvince" -> {
                val list = seed.provinces.map { jo("provinceId" to it.provinceId, "provinceName" to if (th) it.nameTH else it.nameEN) }
                jsonRes(env(list.isNotEmpty(), "", 0, "provinceModelList" to list, "provincelist" to list, "province" to list))
            }
            "ShopOnline/getPromotion" -> {
                val list = page(seed.shopPromotions, req).map {
                    jo("promotionId" to it.promotionId, "cover" to req.abs(it.cover), "title" to if (th) it.titleTH else it.titleEN,
                        "detail" to req.base + "/WebApplication/webview/shoppromotion/" + (if (th) "th" else "en") + "/" + it.promotionId)
                }
                jsonRes(env(list.isNotEmpty(), if (list.isEmpty()) "No promotion" else "", 0, "promotionlist" to list))
            }
            "ShopOnline/getDrinkrecipe" -> {
                val list = page(seed.drinkRecipes, req).map {
                    jo("drinkrecipeId" to it.drinkrecipeId, "cover" to req.abs(it.cover), "title" to if (th) it.titleTH else it.titleEN,
                        "detail" to if (th) it.detailTH else it.detailEN)
                }
                jsonRes(env(list.isNotEmpty(), if (list.isEmpty()) "No drink recipe" else "", 0, "drinkrecipelist" to list))
            }
            else -> jsonRes(env(false, "Unknown endpoint $p", 404), 404)
        }
    }

    /* ---- envelope and shapes ---- */

    private fun env(ok: Boolean, msg: String, code: Int, vararg extra: Pair<String, Any?>): JsonObject =
        jo("errCode" to code, "isShow_ErrCode" to false, "isSuccess" to ok, "errMessage" to msg, "technicalErrMessage" to "", *extra)

    private fun memberJson(m: Member?, req: Req) = jo(
        "memberId" to (m?.memberId ?: 0), "memberKey" to (m?.memberKey ?: ""), "email" to (m?.email ?: ""),
        "profile" to req.abs(m?.profile ?: ""), "name" to (m?.name ?: ""), "birthday" to (m?.birthday ?: ""),
        "phonenumber" to (m?.phonenumber ?: ""), "account" to (m?.password?.isNotEmpty() ?: false),
        "facebook" to (m?.facebookId?.isNotEmpty() ?: false), "line" to (m?.lineId?.isNotEmpty() ?: false),
        "mystore" to (m?.mystore ?: false), "mystoreIcon" to req.abs(m?.mystoreIcon ?: ""),
        "mystoreNameTH" to (m?.mystoreNameTH ?: ""), "mystoreNameEN" to (m?.mystoreNameEN ?: "")
    )

    private fun signInRes(m: Member?, req: Req, msg: String = "", code: Int = 0) =
        jsonRes(env(m != null, msg, code, "member" to memberJson(m, req)))

    private fun position(req: Req): Pair<Double, Double>? {
        val lat = req.query["latitude"]?.toDoubleOrNull() ?: return null
        val lng = req.query["longitude"]?.toDoubleOrNull() ?: return null
        return lat to lng
    }

    private fun km(s: Store, pos: Pair<Double, Double>?) = pos?.let { distanceKm(it.first, it.second, s.latitude, s.longitude) }

    private fun storeJson(s: Store, req: Req, th: Boolean, pos: Pair<Double, Double>?) = jo(
        "storeId" to s.storeId, "storeNo" to s.storeNo, "cover" to req.abs(s.cover), "icon" to req.abs(s.icon),
        "storeName" to if (th) s.nameTH else s.nameEN, "storeAddress" to if (th) s.addressTH else s.addressEN,
        "tel" to s.tel, "avgRate" to db.avgRate(s.storeId), "totalReview" to db.storeReviews(s.storeId).size,
        "openTime" to s.openTime, "latitude" to s.latitude.toString(), "longitude" to s.longitude.toString(),
        "distance" to distanceText(km(s, pos))
    )

    private fun byDistance(stores: List<Store>, pos: Pair<Double, Double>?) =
        if (pos == null) stores.sortedBy { it.storeId } else stores.sortedBy { km(it, pos) }

    private fun <T> page(list: List<T>, req: Req): List<T> {
        val page = (req.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val size = db.cfg.pageSize
        return list.drop((page - 1) * size).take(size)
    }

    private fun promotionJson(p: Promotion, req: Req, th: Boolean): JsonObject {
        val s = db.store(p.storeId)
        return jo("promotionId" to p.promotionId, "storeId" to p.storeId, "storeNo" to (s?.storeNo ?: ""),
            "storeicon" to req.abs(s?.icon ?: ""), "storeName" to ((if (th) s?.nameTH else s?.nameEN) ?: ""),
            "cover" to req.abs(p.cover), "title" to if (th) p.titleTH else p.titleEN, "endDate" to p.endDate)
    }

    private fun promotionGroups(req: Req, th: Boolean, promotions: List<Promotion>): List<JsonObject> =
        promotions.groupBy { it.storeId }.mapNotNull { (storeId, list) ->
            val s = db.store(storeId) ?: return@mapNotNull null
            jo("storeId" to s.storeId, "storeNo" to s.storeNo, "cover" to req.abs(s.cover), "icon" to req.abs(s.icon),
                "storeName" to if (th) s.nameTH else s.nameEN,
                "promotionlist" to list.map { promotionJson(it, req, th) })
        }

    private fun sortableDate(d: String): String {
        val p = d.split('/')
        return if (p.size == 3) p[2] + p[1].padStart(2, '0') + p[0].padStart(2, '0') else d
    }

    private fun reviewsJson(req: Req, th: Boolean, reviews: List<Review>): List<JsonObject> {
        val pos = position(req)
        return reviews.mapNotNull { r ->
            val s = db.store(r.storeId) ?: return@mapNotNull null
            val m = db.memberById(r.memberId)
            jo("reviewId" to r.reviewId, "memberprofile" to req.abs(m?.profile ?: ""), "membername" to (m?.name ?: "Guest"),
                "reviewDate" to r.reviewDate, "reviewRate" to r.rate, "topic" to r.topic, "description" to r.description,
                "reviewMedia" to emptyList<Any>(), "storeId" to s.storeId, "storeNo" to s.storeNo, "cover" to req.abs(s.cover),
                "icon" to req.abs(s.icon), "storeName" to if (th) s.nameTH else s.nameEN, "avgRate" to db.avgRate(s.storeId),
                "totalReview" to db.storeReviews(s.storeId).size, "distance" to distanceText(km(s, pos)))
        }
    }

    private fun bannerJson(b: Banner?, req: Req, th: Boolean) = jo(
        "bannerId" to (b?.bannerId ?: 0), "image" to req.abs(b?.image ?: ""), "title" to ((if (th) b?.titleTH else b?.titleEN) ?: ""),
        "detail" to if (b == null) "" else req.base + "/WebApplication/webview/banner/" + (if (th) "th" else "en") + "/" + b.bannerId
    )

    /* ---- members ---- */

    private fun register(req: Req): Res {
        val b = req.json ?: return signInRes(null, req, "Invalid request", 1)
        val email = b.str("email")?.trim() ?: ""
        val password = b.str("password") ?: ""
        val name = b.str("name")?.trim() ?: ""
        return when {
            email.isEmpty() || !email.contains('@') -> signInRes(null, req, "Please enter a valid email address.", 1)
            password.isEmpty() -> signInRes(null, req, "Please enter a password.", 1)
            name.isEmpty() -> signInRes(null, req, "Please enter your name.", 1)
            db.memberByEmail(email) != null -> signInRes(null, req, "This email is already registered.", 3)
            else -> {
                val m = Member().apply {
                    memberId = (seed.members.maxOfOrNull { it.memberId } ?: 0) + 1
                    this.email = email
                    this.password = password
                    this.name = name
                    birthday = b.str("birthday") ?: ""
                    phonenumber = b.str("phonenumber") ?: ""
                    facebookId = b.str("facebookId") ?: ""
                    lineId = b.str("lineId") ?: ""
                }
                m.memberKey = db.newMemberKey(email, m.memberId)
                seed.members.add(m)
                signInRes(m, req)
            }
        }
    }

    private fun forgetPassword(req: Req): Res {
        val email = req.query["email"] ?: ""
        val m = db.memberByEmail(email)
        return jsonRes(
            if (m != null) env(true, "", 0)
            else env(false, if (email.isBlank()) "Please enter your email." else "This email is not registered.", 1)
        )
    }

    private fun signin(req: Req): Res {
        val b = req.json ?: return signInRes(null, req, "Invalid request", 1)
        return when {
            b.has("password") -> {
                val m = db.memberByEmail(b.str("email") ?: "")
                if (m != null && m.password.isNotEmpty() && m.password == b.str("password")) signInRes(m, req)
                else signInRes(null, req, "Email or password is incorrect.", 1)
            }
            b.has("facebookId") -> {
                val id = b.str("facebookId") ?: ""
                val m = seed.members.firstOrNull { id.isNotEmpty() && it.facebookId == id }
                if (m != null) signInRes(m, req) else signInRes(null, req, "This Facebook account is not registered yet.", 2)
            }
            b.has("lineId") -> {
                val id = b.str("lineId") ?: ""
                val m = seed.members.firstOrNull { id.isNotEmpty() && it.lineId == id }
                if (m != null) signInRes(m, req) else signInRes(null, req, "This LINE account is not registered yet.", 2)
            }
            else -> signInRes(null, req, "Invalid request", 1)
        }
    }

    /** Never called by the app (it uses Chaodoi GET login); checks the Chaodoi users. */
    private fun signinChaodoi(req: Req): Res {
        val b = req.json
        val u = db.chaodoiUser(b.str("email") ?: "")
        if (u == null || u.password != b.str("password")) return signInRes(null, req, "Username or password is incorrect.", 1)
        val m = Member().apply { memberId = u.id; email = u.email; name = u.firstname + " " + u.lastname; memberKey = md5("chaodoi:" + u.id) }
        return signInRes(m, req)
    }

    private fun updateProfile(req: Req): Res {
        val b = req.json ?: return signInRes(null, req, "Invalid request", 1)
        val account = b.obj("account")
        val data = b.obj("data")
        val m = db.memberByKey(data.str("memberKey") ?: "") ?: return signInRes(null, req, "Member not found", 1)
        return when {
            account?.has("oldpassword") == true -> {
                val newPassword = account.str("newpassword") ?: ""
                when {
                    m.password != (account.str("oldpassword") ?: "") -> jsonRes(env(false, "The old password is incorrect.", 1, "member" to memberJson(m, req)))
                    newPassword.isEmpty() -> jsonRes(env(false, "Please enter a new password.", 1, "member" to memberJson(m, req)))
                    else -> { m.password = newPassword; signInRes(m, req) }
                }
            }
            data?.has("name") == true -> {
                val email = account.str("email")?.trim() ?: ""
                val other = db.memberByEmail(email)
                if (email.isNotEmpty() && other != null && other !== m)
                    return jsonRes(env(false, "This email is already registered.", 3, "member" to memberJson(m, req)))
                if (email.isNotEmpty()) m.email = email
                data.str("name")?.takeIf { it.isNotBlank() }?.let { m.name = it.trim() }
                data.str("birthday")?.let { m.birthday = it }
                data.str("phonenumber")?.let { m.phonenumber = it }
                signInRes(m, req)
            }
            else -> {
                account.str("facebookId")?.takeIf { it.isNotBlank() }?.let { m.facebookId = it }
                account.str("lineId")?.takeIf { it.isNotBlank() }?.let { m.lineId = it }
                signInRes(m, req)
            }
        }
    }

    /* ---- nearby ---- */

    private fun homepage(req: Req, th: Boolean): Res {
        val pos = position(req)
        val popup = seed.banners.firstOrNull { it.popup }
        return jsonRes(env(true, "", 0,
            "popupImage" to jo("bannerId" to (popup?.bannerId ?: 0), "image" to req.abs(popup?.image ?: "")),
            "nearstore" to byDistance(seed.stores, pos).take(db.cfg.pageSize).map { storeJson(it, req, th, pos) },
            "promotionlist" to seed.promotions.map { promotionJson(it, req, th) },
            "recomentstore" to byDistance(seed.stores.filter { it.recommended }, pos).map { storeJson(it, req, th, pos) },
            "review" to reviewsJson(req, th, seed.reviews.sortedByDescending { sortableDate(it.reviewDate) }.take(5))
        ))
    }

    private fun favouritePage(req: Req, th: Boolean, memberId: Int): Res {
        val m = db.memberById(memberId)
        val follows = m?.follows ?: emptyList<Int>()
        val promotions = seed.promotions.filter { it.storeId in follows || (m != null && it.promotionId in m.savedPromotions) }
        val followed = seed.stores.filter { it.storeId in follows }
        return jsonRes(env(true, "", 0,
            "promotionlist" to promotions.map { promotionJson(it, req, th) },
            "newstore" to seed.stores.filter { it.isNew }.map { storeJson(it, req, th, null) },
            "recomentstore" to (followed.ifEmpty { seed.stores.filter { it.recommended } }).map { storeJson(it, req, th, null) }
        ))
    }

    private fun matches(s: Store, key: String) =
        key.isBlank() || s.nameTH.contains(key.trim(), true) || s.nameEN.contains(key.trim(), true) || s.storeNo.equals(key.trim(), true)

    private fun near(req: Req, th: Boolean): Res {
        val pos = position(req)
        val key = req.query["keysearch"] ?: ""
        val province = req.query["province"]?.toIntOrNull() ?: 0
        val found = seed.stores.filter { matches(it, key) && (province == 0 || it.provinceId == province) }
        if (found.isEmpty()) return jsonRes(env(false, if (th) "ไม่พบร้านค้า" else "No store found.", 1, "storelist" to emptyList<Any>()))
        return jsonRes(env(true, "", 0, "storelist" to page(byDistance(found, pos), req).map { storeJson(it, req, th, pos) }))
    }

    private fun storeList(req: Req, th: Boolean, stores: List<Store>, paged: Boolean): Res {
        val pos = position(req)
        val found = byDistance(stores.filter { matches(it, req.query["keysearch"] ?: "") }, pos)
        val list = if (paged) page(found, req) else found
        return jsonRes(env(found.isNotEmpty(), if (found.isEmpty()) "No store found." else "", 0,
            "storelist" to list.map { storeJson(it, req, th, pos) }))
    }

    /* ---- upload ---- */

    fun upload(req: Req, p: String): Res = synchronized(db.lock) {
        if (req.method == "GET" || req.method == "HEAD") {
            val u = db.uploads[p] ?: return@synchronized htmlRes("<h1>Not found</h1>", 404)
            return@synchronized Res(200, u.contentType, u.bytes)
        }
        if (p.trim('/') != "uploadProfileImage") return@synchronized jsonRes(jo("errCode" to 404, "isSuccess" to false, "message" to "Unknown endpoint"), 404)
        val parts = parseMultipart(req.contentType, req.body)
        val id = parts.firstOrNull { it.name == "memberid" }?.text?.trim()?.toIntOrNull() ?: 0
        val file = parts.firstOrNull { it.name == "fileupload" && it.bytes.isNotEmpty() }
        val m = db.memberById(id)
        when {
            m == null -> jsonRes(jo("errCode" to 1, "isSuccess" to false, "message" to "Member not found"))
            file == null -> jsonRes(jo("errCode" to 2, "isSuccess" to false, "message" to "No image was uploaded"))
            else -> {
                val ext = file.filename?.substringAfterLast('.', "jpg")?.lowercase()?.takeIf { it.length in 2..4 } ?: "jpg"
                val name = "profile/${m.memberId}-${++db.uploadCount}.$ext"
                val type = if (file.contentType.startsWith("image/") && file.contentType != "image/*") file.contentType
                    else if (ext == "png") "image/png" else "image/jpeg"
                db.uploads[name] = Upload(type, file.bytes)
                m.profile = "/WebApplication/UploadImage/$name"
                jsonRes(jo("errCode" to 0, "isSuccess" to true, "message" to "Upload complete"))
            }
        }
    }
}
