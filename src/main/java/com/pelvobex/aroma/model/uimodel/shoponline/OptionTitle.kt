/*
 * Pairs a nullable key and value, both defaulting to empty strings, with an optional list of child
 * items.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

data class OptionTitle(
        val key: String? = "",
        val value: String? = "",
        val option: List<BaseItem>? = null
) : BaseItem(BaseItemType.TYPE_ITEM)
