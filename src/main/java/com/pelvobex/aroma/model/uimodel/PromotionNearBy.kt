package com.pelvobex.aroma.model.uimodel

import com.pelvobex.aroma.base.model.BaseItem

/**
 * Passes 0 to BaseItem, as the other list models here do.
 */
data class PromotionNearBy(

    var promotionId: Int,

    var storeicon: String,

    var cover: String,

    var title: String,

    var storeNo: String) : BaseItem(0)
