package com.pelvobex.aroma.ui.nearby

enum class TabNearBy {
    /**
     * Order matters: parse maps stored Ints to these constants by position.
     */
    Promotion, News, Profile;

    companion object {
        /**
         * Tabs are numbered by ordinal, as the holder fragments store them; an Int outside the range gives
         * Promotion, the first tab, so the result is never null.
         */
        fun parse(type: Int): TabNearBy = values().getOrNull(type) ?: Promotion
    }
}
