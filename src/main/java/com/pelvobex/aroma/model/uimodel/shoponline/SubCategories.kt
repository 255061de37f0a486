/*
 * Mutable list item whose fields all have defaults, so it can be built empty; changing isSelect or
 * any other var field changes its data-class equality and hash.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

data class SubCategories(
        var categories_id: String = "",
        var name: String = "",
        var orderNo: Int = 0,
        var url: String = "",
        val sub_category_id: String = "",
        var isSelect: Boolean = false
) : BaseItem(BaseItemType.TYPE_ITEM)
