/*
 * Wraps a TitleProductOption list so the whole set travels as one BaseItem.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.model.BaseItem

data class AllOption(val allOption: List<TitleProductOption>): BaseItem()
