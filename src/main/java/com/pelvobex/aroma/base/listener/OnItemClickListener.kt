/*
 * Callback that receives the clicked BaseItem when a list row is tapped.
 */
package com.pelvobex.aroma.base.listener

import com.pelvobex.aroma.base.model.BaseItem

interface OnItemClickListener {
    fun onItemClick(items: BaseItem)
}
