/*
 * Describes a selectable category entry with a nullable sub_category list and an isSelect flag
 * that starts false.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.model.BaseItem

/**
 * sub_category is the only val and may be null.
 */
data class CategoriesType(
    var categories_id: String = "",
    var name: String = "",
    var name_en: String = "",
    var orderNo: Int = 0,
    val sub_category: List<SubCategories>? = null,
    var url: String = "",

    var isSelect: Boolean = false
) : BaseItem(BaseItemType.TYPE_ITEM)
