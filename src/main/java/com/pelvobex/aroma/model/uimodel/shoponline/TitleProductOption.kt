/*
 * Immutable list item pairing a title and position with an optional list of selectable value
 * options.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

data class TitleProductOption(
        val title: String,
        val position: Int,
        val option: List<ValueProductOption>? = null
) : BaseItem(BaseItemType.TYPE_ITEM)
