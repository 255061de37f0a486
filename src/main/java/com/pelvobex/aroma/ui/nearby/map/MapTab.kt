package com.pelvobex.aroma.ui.nearby.map

enum class MapTab {
    /**
     * Order matters: parse maps stored Ints to these constants by position.
     */
    StoreList, Map;

    companion object {
        /**
         * Tabs are numbered by ordinal, as the holder fragments store them; an Int outside the range gives
         * StoreList, the first tab, so the result is never null.
         */
        fun parse(type: Int): MapTab = values().getOrNull(type) ?: StoreList
    }
}
