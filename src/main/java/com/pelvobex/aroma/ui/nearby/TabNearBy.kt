package com.pelvobex.aroma.ui.nearby

import java.util.HashMap

enum class TabNearBy {
    Promotion, News, Profile;

    companion object {
        /**
         * Keys are ordinals, as the holder fragments store them; an Int outside the range gives
         * Promotion, the first tab, so the result is never null.
         */
        fun parse(type: Int): TabNearBy {
            val map = HashMap<Int, TabNearBy>()
            for (tab in values()) {
                map[tab.ordinal] = tab
            }
            return map[type] ?: Promotion
        }
    }
}
