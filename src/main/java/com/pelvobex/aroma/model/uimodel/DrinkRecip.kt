package com.pelvobex.aroma.model.uimodel

import com.pelvobex.aroma.base.model.BaseItem

/**
 * All fields are non-null and have no defaults, so every value must be given. Passes 0 to
 * BaseItem.
 */
data class DrinkRecip (val id : Int, val cover : String, val title : String, val detail : String) : BaseItem(0)
