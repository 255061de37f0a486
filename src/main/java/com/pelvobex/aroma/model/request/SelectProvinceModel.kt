/*
 * Read-only pairing of a numeric provinceId with its provinceName.
 */
package com.pelvobex.aroma.model.request

data class SelectProvinceModel(
        val provinceId: Int,
        val provinceName: String
)
