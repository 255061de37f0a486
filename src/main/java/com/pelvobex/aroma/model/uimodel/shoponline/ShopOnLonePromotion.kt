package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.model.BaseItem

/**
 * Data class equality compares id, image, title and detail together.
 */
data class ShopOnLonePromotion(
    val id: Int,
    val image: String,
    val title: String,
    val detail: String
) : BaseItem(0)
