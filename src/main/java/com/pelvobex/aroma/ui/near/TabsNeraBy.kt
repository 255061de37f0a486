/*
 * Maps an integer to one of three tabs by ordinal, returning null for any value outside 0 to 2.
 */
package com.pelvobex.aroma.ui.near

import java.util.HashMap

enum class TabsNeraBy {
    Home, News, Profile;

    companion object {
        fun parse(type: Int): TabsNeraBy? {
            val map = HashMap<Int, TabsNeraBy>()
            map[Home.ordinal] = Home
            map[News.ordinal] = News
            map[Profile.ordinal] = Profile
            return map[type]
        }
    }
}
