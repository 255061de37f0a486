/*
 * Single mutable flag, isUpdate, which starts false unless set at construction.
 */
package com.pelvobex.aroma.model.request

data class UpdateBadgeModel(
        var isUpdate: Boolean = false
)
