/*
 * Delete callback that receives a BaseItem and a status flag from the caller.
 */
package com.pelvobex.aroma.base.listener

import com.pelvobex.aroma.base.model.BaseItem

interface OnItemClickListenerDelete {
    fun onItemClickDelete(items: BaseItem, status: Boolean)
}
