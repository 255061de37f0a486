/*
 * Describes a category and its subcategory list, which starts null and only this class can assign.
 */
package com.pelvobex.aroma.model

class ProductCategoryModel {
    var orderNo: Int = 0
    var sub_category: List<SubCategoryModel>?  = null
        private set
    var categories_id: String = ""
    var name: String = ""
    var name_en: String = ""
    var url: String = ""
}
