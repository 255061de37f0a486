package com.pelvobex.aroma.ui.nearby.map

import java.util.HashMap

enum class MapTab {
    StoreList, Map;

    companion object {
        /**
         * Keys are ordinals, as the holder fragments store them; an Int outside the range gives
         * StoreList, the first tab, so the result is never null.
         */
        fun parse(type: Int): MapTab {
            val map = HashMap<Int, MapTab>()
            for (tab in values()) {
                map[tab.ordinal] = tab
            }
            return map[type] ?: StoreList
        }
    }
}
