/*
 * Immutable list item whose id, name, Float price and image must all be given at construction.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

data class ProductCategory(
        val id: String,
        val name: String,
        val price: Float,
        val image: String
) : BaseItem(BaseItemType.TYPE_ITEM)
