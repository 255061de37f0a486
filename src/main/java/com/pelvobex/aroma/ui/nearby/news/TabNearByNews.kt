/*
 * Lists the news tabs in display order, each with its position ID and title string.
 */
package com.pelvobex.aroma.ui.nearby.news

import com.pelvobex.aroma.R

enum class TabNearByNews(val ID: Int, val tabName: Int) {
    FOLLOWING(0, R.string.news_following),
    LATEST(1, R.string.news_latest);
}
