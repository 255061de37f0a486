/*
 * Groups a store's id, number, name and cover with a list of promotions.
 */
package com.pelvobex.aroma.model.uimodel

import com.pelvobex.aroma.base.model.BaseItem

data class PromotionMore(
    val storeId: Int,
    val storeNo: String,
    val storeName: String,
    val cover: String,
    val promotionList: List<PromotionMoreList>
) : BaseItem()
