/*
 * Pairs a nullable option name with a nullable list whose elements may themselves be null
 * BaseItems.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

data class Option(
    val optionName: String? = "",
    val option: List<BaseItem?>? = null,
) : BaseItem(BaseItemType.TYPE_ITEM)
