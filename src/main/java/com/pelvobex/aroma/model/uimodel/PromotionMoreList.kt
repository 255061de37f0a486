/*
 * One promotion held in PromotionMore's promotionList; every field is read-only after
 * construction.
 */
package com.pelvobex.aroma.model.uimodel

import com.pelvobex.aroma.base.model.BaseItem

data class PromotionMoreList(
    val promotionId: Int,
    val cover: String,
    val title: String,
    val endDate: String,
    val storeNo: String
) : BaseItem()
