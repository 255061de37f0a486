package com.pelvobex.aroma.ui.shopchaodoi

import java.util.HashMap

enum class TabsShopChaodoi {
    Home, Promotion, Profile;

    companion object {
        /**
         * Keys are ordinals, as the holder fragments store them; an Int outside the range gives
         * Home, the first tab, so the result is never null.
         */
        fun parse(type: Int): TabsShopChaodoi {
            val map = HashMap<Int, TabsShopChaodoi>()
            for (tab in values()) {
                map[tab.ordinal] = tab
            }
            return map[type] ?: Home
        }
    }
}
