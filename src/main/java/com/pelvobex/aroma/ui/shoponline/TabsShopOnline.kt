package com.pelvobex.aroma.ui.shoponline

import java.util.HashMap

enum class TabsShopOnline {
    Home, Search, Promotion, Profile;

    companion object {
        /**
         * Keys are ordinals, as the holder fragments store them; an Int outside the range gives
         * Home, the first tab, so the result is never null.
         */
        fun parse(type: Int): TabsShopOnline {
            val map = HashMap<Int, TabsShopOnline>()
            for (tab in values()) {
                map[tab.ordinal] = tab
            }
            return map[type] ?: Home
        }
    }
}
