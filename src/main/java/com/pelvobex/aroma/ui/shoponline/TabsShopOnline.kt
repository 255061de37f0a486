package com.pelvobex.aroma.ui.shoponline

enum class TabsShopOnline {
    /**
     * Order matters: parse maps stored Ints to these constants by position.
     */
    Home, Search, Promotion, Profile;

    companion object {
        /**
         * Tabs are numbered by ordinal, as the holder fragments store them; an Int outside the range gives
         * Home, the first tab, so the result is never null.
         */
        fun parse(type: Int): TabsShopOnline = values().getOrNull(type) ?: Home
    }
}
