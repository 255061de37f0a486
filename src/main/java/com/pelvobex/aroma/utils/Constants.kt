/*
 * Holds configuration and shared state for the whole process in one object: base addresses for the
 * web service, web views, uploads and the order service, keys, default coordinates, lists and
 * flags. Nearly all entries are var, so any caller can reassign them, and the lists are changed in
 * place with no locking.
 */
package com.pelvobex.aroma.utils

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.FacebookProfile
import com.pelvobex.aroma.model.uimodel.KeySearchModel
import com.pelvobex.aroma.model.uimodel.LineProfile
import com.pelvobex.aroma.model.uimodel.shoponline.CartItem

object Constants {
    var extraType: String? = "extraType"

    var URL_APIs = " https://backend.example:98/WebService/api/"
    var URL_WEB_VIEW = "https://backend.example:98/WebApplication/webview"

    var URL_APIs_UPLOAD = "https://backend.example:98/WebApplication/UploadImage/"

    var URL_PAYMENT_CHAODOI = "https://backend.example:98/WebApplication/webview/paymentChaDoi/"
    var URL_ORDER_HISTORY_CHAODOI = "https://backend.example:98/WebApplication/webview/orderhistoryChaDoi/"
    var URL_TRANSFER_CHAODOI = "https://backend.example:98/WebApplication/webview/transferChaDoi/"

    var URL_APIs_AROMA = "https://www.store.example/mobileapp/"
    var SECRET_KEY = "YOUR_SECRET_KEY"
    var STATUS_GET_PRODUCT = "catalogview"
    var STATUS_GET_PRODUCT_SEARCH = "search"
    var ProvinceId: Int = 0

    var secretKey: String = "YOUR_ENCRYPTION_KEY"
    var SECRET_KEY_CHAODOI: String = "YOUR_ORDER_SECRET_KEY"
    var URL_APIs_CHAODOI: String = "https://backend.example:8080/chaodoi-order/api/"
    /**
     * Mutable shared state held for the whole process; callers add to and clear these lists in
     * place.
     */
    var product_chaodoi: MutableList<CartItem> = ArrayList()
    var facebookProfile: MutableList<FacebookProfile> = ArrayList()
    var lineProfile: MutableList<LineProfile> = ArrayList()
    var uid = ""

    /**
     * Coordinates are kept as strings rather than numbers, so callers must parse them before doing
     * any arithmetic.
     */
    var MY_LATITUDE = "13.7178379"
    var MY_LONGITUDE = "100.5403457"

    var SCHEMA_CLEAR_CART = "coffee2u%7C%7Cpayment%7C%7Csuccess"


    /**
     * These addresses are built once, when the object is first initialized, from the value
     * URL_WEB_VIEW has at that moment; reassigning URL_WEB_VIEW later leaves them unchanged.
     */
    var REVIEW = URL_WEB_VIEW + "/review/"
    var PROMOTION_DETAIL = URL_WEB_VIEW + "/promotion/detail/"
    var TRANSFER = URL_WEB_VIEW + "/transfer/"
    var CONDITION = URL_WEB_VIEW + "/conditiondetail/"
    var MY_COUPON = URL_WEB_VIEW + "/mycoupon/"
    var ORDER_HISTORY = URL_WEB_VIEW + "/orderhistory/"
    var MY_SHOP = URL_WEB_VIEW + "/myshop/"
    var INBOX = URL_WEB_VIEW + "/inbox/"
    var ADD_STORE = URL_WEB_VIEW + "/myshop/address/"
    /**
     * EDIT_STORE produces the same address as MY_SHOP, and ADD_STORE extends that address with an
     * address segment.
     */
    var EDIT_STORE = URL_WEB_VIEW + "/myshop/"
    var DRINK_RECIPE = URL_WEB_VIEW + "/drinkrecipes/"
    var PAYMENT = URL_WEB_VIEW + "/payment/"

    var change_lang: Boolean = false

    /**
     * REPORT and ABOUT hold the same address, and like FACEBOOK they are val, so unlike the
     * entries above they cannot be reassigned.
     */
    val REPORT = "https://company.example/2015/aboutus.php"
    val FACEBOOK = "https://www.facebook.com/examplestore/"
    val ABOUT = "https://company.example/2015/aboutus.php"

    var isShopOnline = true
    var isPopupShow = false


    var bestSeller: MutableList<BaseItem> = ArrayList()

    /**
     * Stays null until a caller assigns it, so readers must handle null.
     */
    var keySearch: KeySearchModel? = null

    var chgaodoi_clear_cart: Boolean = false


}
