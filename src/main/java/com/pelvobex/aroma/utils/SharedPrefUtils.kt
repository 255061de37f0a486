/*
 * Keeps user settings and login data in one private SharedPreferences file named by PREF_NAME.
 * Each property maps to one key constant and reads or writes through the typed put and get
 * overloads below, and its getter returns a default when the key is absent. Every instance opens
 * the same file, so a value written through one instance is read back by any other. clear and
 * clearChaodoi each remove one group of keys and leave the rest in place.
 */
package com.pelvobex.aroma.utils

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

class SharedPrefUtils(context: Context) {

    companion object {

        /**
         * File name shared by every instance; changing it makes the app read and write a
         * different, initially empty store.
         */
        const val PREF_NAME = "coffee2u"
        /**
         * KEY_LANGUAGE holds the numeric language flag and KEY_SELECT_LANGUAGE holds the chosen
         * language code string; the two are written separately and nothing here keeps them in
         * step.
         */
        const val KEY_LANGUAGE = "key_lang"
        const val KEY_SELECT_LANGUAGE = "key_select_language"

        const val KEY_USER_ID = "key_user_id"
        const val KEY_USERNAME = "key_username"
        const val KEY_IMAGE_PROFILE = "key_image_profile"
        const val KEY_PHONE_NUMBER = "key_phone_number"
        const val KEY_BIRTHDAY = "key_birthday"
        const val KEY_EMAIL = "key_email"
        const val KEY_MEMBER_KEY = "key_member_key"
        const val KEY_BADGE_COUNT = "key_badge_count"

        const val KEY_CART_ID = "key_cart_id"
        const val KEY_CUSTOMER_ID = "key_customer_id"
        const val KEY_MAIN_TYPE = "key_main_type"

        const val KEY_MY_STORE = "key_my_store"
        const val KEY_MY_ICON = "key_my_icon"
        const val KEY_MY_STORE_NAME_TH = "key_my_store_name_th"
        const val KEY_MY_STORE_NAME_EN = "key_my_store_name_en"

        const val KEY_CHAODOI_ID = "key_chaodoi_id"
        const val KEY_CHAODOI_USERNAME = "key_chaodoi_username"
        const val KEY_CHAODOI_FIRSTNAME = "key_chaodoi_firstname"
        const val KEY_CHAODOI_LASTNAME = "key_chaodoi_lastname"
        const val KEY_CHAODOI_EMAIL = "key_chaodoi_email"
        const val KEY_CHAODOI_REMEMBER_TOKEN = "key_chaodoi_remember_token"
        const val KEY_CHAODOI_API_TOKEN = "key_chaodoi_api_token"
        const val KEY_BADGE_COUNT_CHAODOI = "key_badge_count_chaodoi"

        /**
         * The lazy value is local to this call, so it is built when the return statement reads it,
         * and a new wrapper comes back on each call.
         */
        fun getInstance(context: Context): SharedPrefUtils {
            val instance by lazy { SharedPrefUtils(context) }
            return instance
        }
    }

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Reads as "th" until a value has been written.
     */
    var selectLanguage: String
        set(value) {
            put(KEY_SELECT_LANGUAGE, value)
        }
        get() = get(KEY_SELECT_LANGUAGE, "th")

    /**
     * The default comes from langFormLocal, so until a value is written, a device with a Thai
     * locale reads 1 and any other device reads 0.
     */
    var language: Int
        set(value) {
            put(KEY_LANGUAGE, value)
        }
        get() = get(KEY_LANGUAGE, langFormLocal)

    // 1 when the device locale is Thai, otherwise 0
    private val langFormLocal: Int
        get() {
            val local = Locale.getDefault()
            return if (local.language == "th") {
                1
            } else {
                0
            }
        }

    var memberId: Int
        set(value) {
            put(KEY_USER_ID, value)
        }
        get() = get(KEY_USER_ID, 0)

    var username: String
        set(value) {
            put(KEY_USERNAME, value)
        }
        get() = get(KEY_USERNAME, "")

    var imageProfile: String
        set(value) {
            put(KEY_IMAGE_PROFILE, value)
        }
        get() = get(KEY_IMAGE_PROFILE, "")

    var phoneNumber: String
        set(value) {
            put(KEY_PHONE_NUMBER, value)
        }
        get() = get(KEY_PHONE_NUMBER, "")

    var birthday: String
        set(value) {
            put(KEY_BIRTHDAY, value)
        }
        get() = get(KEY_BIRTHDAY, "")

    var email: String
        set(value) {
            put(KEY_EMAIL, value)
        }
        get() = get(KEY_EMAIL, "")

    /**
     * Unlike the other string keys, this one defaults to "0" rather than an empty string.
     */
    var memberKey: String
        set(value) {
            put(KEY_MEMBER_KEY, value)
        }
        get() = get(KEY_MEMBER_KEY, "0")

    var myStore: Boolean
        set(value) {
            put(KEY_MY_STORE, value)
        }
        get() = get(KEY_MY_STORE, false)

    var myIcon: String
        set(value) {
            put(KEY_MY_ICON, value)
        }
        get() = get(KEY_MY_ICON, "")

    var myStoreNameTH: String
        set(value) {
            put(KEY_MY_STORE_NAME_TH, value)
        }
        get() = get(KEY_MY_STORE_NAME_TH, "")

    var myStoreNameEN: String
        set(value) {
            put(KEY_MY_STORE_NAME_EN, value)
        }
        get() = get(KEY_MY_STORE_NAME_EN, "")

    var cartId: Int
        set(value) {
            put(KEY_CART_ID, value)
        }
        get() = get(KEY_CART_ID, 0)

    var customerId: Int
        set(value) {
            put(KEY_CUSTOMER_ID, value)
        }
        get() = get(KEY_CUSTOMER_ID, 0)

    var badgeCount: Int
        set(value) {
            put(KEY_BADGE_COUNT, value)
        }
        get() = get(KEY_BADGE_COUNT, 0)

    var chaoidoi_Id: Int
        set(value) {
            put(KEY_CHAODOI_ID, value)
        }
        get() = get(KEY_CHAODOI_ID, 0)

    var chaodoi_username: String
        set(value) {
            put(KEY_CHAODOI_USERNAME, value)
        }
        get() = get(KEY_CHAODOI_USERNAME, "")

    var chaodoi_firstname: String
        set(value) {
            put(KEY_CHAODOI_FIRSTNAME, value)
        }
        get() = get(KEY_CHAODOI_FIRSTNAME, "")

    var chaodoi_lastname: String
        set(value) {
            put(KEY_CHAODOI_LASTNAME, value)
        }
        get() = get(KEY_CHAODOI_LASTNAME, "")

    var chaodoi_email: String
        set(value) {
            put(KEY_CHAODOI_EMAIL, value)
        }
        get() = get(KEY_CHAODOI_EMAIL, "")

    var chaodoi_remember_token: String
        set(value) {
            put(KEY_CHAODOI_REMEMBER_TOKEN, value)
        }
        get() = get(KEY_CHAODOI_REMEMBER_TOKEN, "")

    var chaodoi_api_token: String
        set(value) {
            put(KEY_CHAODOI_API_TOKEN, value)
        }
        get() = get(KEY_CHAODOI_API_TOKEN, "")

    var chaodoibadgeCount: Int
        set(value) {
            put(KEY_BADGE_COUNT_CHAODOI, value)
        }
        get() = get(KEY_BADGE_COUNT_CHAODOI, 0)

    /**
     * apply writes to disk in the background but updates the in-memory values at once, so a get
     * right after this call sees the new value.
     */
    fun put(key: String, value: String) {
        val editor = sharedPreferences.edit()
        editor.putString(key, value).apply()
        editor.apply()
    }

    /**
     * The elvis branch only matters if getString returns null, and in that case it gives an empty
     * string rather than defValue.
     */
    fun get(key: String, defValue: String): String {
        return sharedPreferences.getString(key, defValue) ?: ""
    }

    fun put(key: String, value: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value).apply()
        editor.apply()
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException, so each key must
     * keep one type across its put and get calls.
     */
    fun get(key: String, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }

    fun put(key: String, value: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(key, value).apply()
        editor.apply()
    }

    /**
     * For example, memberId reads KEY_USER_ID with getInt, so that key must always be written with
     * the Int overload.
     */
    fun get(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(key, defValue)
    }

    /**
     * Removes the seven profile keys only. Language, cart, customer, store and both badge counts
     * keep their values, and each removal is applied on its own.
     */
    fun clear() {
        sharedPreferences.edit().remove(KEY_USER_ID).apply()
        sharedPreferences.edit().remove(KEY_USERNAME).apply()
        sharedPreferences.edit().remove(KEY_IMAGE_PROFILE).apply()
        sharedPreferences.edit().remove(KEY_PHONE_NUMBER).apply()
        sharedPreferences.edit().remove(KEY_BIRTHDAY).apply()
        sharedPreferences.edit().remove(KEY_EMAIL).apply()
        sharedPreferences.edit().remove(KEY_MEMBER_KEY).apply()
    }

    /**
     * Removes the seven chaodoi keys but not KEY_BADGE_COUNT_CHAODOI, so chaodoibadgeCount keeps
     * its value after this call.
     */
    fun clearChaodoi() {

        sharedPreferences.edit().remove(KEY_CHAODOI_ID).apply()
        sharedPreferences.edit().remove(KEY_CHAODOI_EMAIL).apply()
        sharedPreferences.edit().remove(KEY_CHAODOI_USERNAME).apply()
        sharedPreferences.edit().remove(KEY_CHAODOI_FIRSTNAME).apply()
        sharedPreferences.edit().remove(KEY_CHAODOI_LASTNAME).apply()
        sharedPreferences.edit().remove(KEY_CHAODOI_API_TOKEN).apply()
        sharedPreferences.edit().remove(KEY_CHAODOI_REMEMBER_TOKEN).apply()
    }
}
