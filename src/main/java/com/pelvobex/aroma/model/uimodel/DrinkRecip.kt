package com.pelvobex.aroma.model.uimodel

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

/**
 * All fields are non-null and have no defaults, so every value must be given. Passes TYPE_ITEM to
 * BaseItem.
 */
data class DrinkRecip (val id : Int, val cover : String, val title : String, val detail : String) : BaseItem(BaseItemType.TYPE_ITEM)
