/*
 * A banner record where url may be null but img may not; both default to empty strings.
 */
package com.pelvobex.aroma.model.uimodel.shoponline

import com.pelvobex.aroma.base.model.BaseItem

data class Banner(
    var url: String? = "",
    var img: String = ""
) : BaseItem()
