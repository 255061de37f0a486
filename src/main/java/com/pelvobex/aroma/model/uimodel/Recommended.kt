/*
 * Holds one store entry for a list row, including its rating, review count and distance text.
 */
package com.pelvobex.aroma.model.uimodel

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

/**
 * Distance, tel and typeNew default to empty or false, so callers may omit them.
 */
data class Recommended(

    var storeId: Int,
    var storeNo: String,
    var cover: String,
    var icon: String,
    var storeName: String,
    var storeAddress: String,
    var avgRate: Float,
    var totalReview: Int,
    var openTime: String,
    var distance: String = "",
    val tel: String = "",
    val typeNew: Boolean = false
) : BaseItem(BaseItemType.TYPE_ITEM)
