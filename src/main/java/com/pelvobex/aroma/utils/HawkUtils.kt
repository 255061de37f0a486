/*
 * Typed properties over Hawk key-value storage. Each getter reads from storage and each setter
 * writes at once, so any instance sees the same values. Unset values read as 0 or an empty string.
 * Hawk must be initialised before any access.
 */
package com.pelvobex.aroma.utils

import com.orhanobut.hawk.Hawk

class HawkUtils {
    companion object {
        /**
         * Stored data is found by these key strings, so renaming one makes earlier saved values
         * unreachable.
         */
        const val KEY_USER_ID = "key_user_id"
        const val KEY_USERNAME = "key_username"
        const val KEY_IMAGE_PROFILE = "key_image_profile"
        const val KEY_MAIN_TYPE = "key_main_type"
    }

    var userId: Int
        get() = Hawk.get(KEY_USER_ID, 0)
        set(value) {
            Hawk.put(KEY_USER_ID, value)
        }

    var username: String
        get() = Hawk.get(KEY_USERNAME, "")
        set(value) {
            Hawk.put(KEY_USERNAME, value)
        }

    var imageProfile: String
        get() = Hawk.get(KEY_IMAGE_PROFILE, "")
        set(value) {
            Hawk.put(KEY_IMAGE_PROFILE, value)
        }

    var mainType: Int
        get() = Hawk.get(KEY_MAIN_TYPE, 0)
        set(value) {
            Hawk.put(KEY_MAIN_TYPE, value)
        }
}
