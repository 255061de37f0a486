/*
 * Holds one category's id, name and cover; all three are required Strings with no defaults.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

data class Categories(
    var id: String, var name: String, var cover: String
) : BaseItem(BaseItemType.TYPE_ITEM)
