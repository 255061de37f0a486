package com.pelvobex.aroma.model.uimodel

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

/**
 * Passes TYPE_ITEM to BaseItem, as the other list models here do.
 */
data class PromotionNearBy(

    var promotionId: Int,

    var storeicon: String,

    var cover: String,

    var title: String,

    var storeNo: String) : BaseItem(BaseItemType.TYPE_ITEM)
