/*
 * Plain nullable key-value pair defaulting to empty strings; unlike its neighbours, it does not
 * extend BaseItem.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

data class ValueModel(
        val key: String? = "",
        val value: String? = ""
)
