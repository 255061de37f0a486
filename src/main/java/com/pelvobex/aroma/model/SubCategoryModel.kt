/*
 * Holds one subcategory; orderNo is writable only inside the class, the rest are read-only.
 */
package com.pelvobex.aroma.model

class SubCategoryModel {
    var orderNo: Int = 0
        private set
    val categories_id: String = ""
    val name: String = ""
    val name_en: String = ""
    val url: String = ""
    val sub_category_id: String = ""
}
