/*
 * Immutable list item with an Int id plus image, title and detail strings, all of them required.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

data class ShopOnLonePromotion(
    val id: Int,
    val image: String,
    val title: String,
    val detail: String
) : BaseItem(BaseItemType.TYPE_ITEM)
