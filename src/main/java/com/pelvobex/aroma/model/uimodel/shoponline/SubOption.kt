/*
 * Wraps one string-keyed map of arbitrary values as a single list item.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

data class SubOption(
        val value: Map<String, Any>
) : BaseItem(BaseItemType.TYPE_ITEM)
