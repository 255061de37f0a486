package com.pelvobex.aroma.ui.shopchaodoi

enum class TabsShopChaodoi {
    /**
     * Order matters: parse maps stored Ints to these constants by position.
     */
    Home, Promotion, Profile;

    companion object {
        /**
         * Tabs are numbered by ordinal, as the holder fragments store them; an Int outside the range gives
         * Home, the first tab, so the result is never null.
         */
        fun parse(type: Int): TabsShopChaodoi = values().getOrNull(type) ?: Home
    }
}
