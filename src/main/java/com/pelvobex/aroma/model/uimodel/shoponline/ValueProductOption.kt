/*
 * Mutable option value whose index has no default and must always be passed; isSelect is nullable
 * and defaults to false.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

data class ValueProductOption(
        var key: String = "",
        var value: String = "",
        var index: Int,
        var isSelect: Boolean? = false
) : BaseItem(BaseItemType.TYPE_ITEM)
