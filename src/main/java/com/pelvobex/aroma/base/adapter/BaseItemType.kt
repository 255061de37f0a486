/*
 * Distinct integer codes for kinds of list rows (item, progress, empty, no connection, title,
 * logo), suitable as RecyclerView view types.
 */
package com.pelvobex.aroma.base.adapter

class BaseItemType {
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_PROGRESS = 1
        const val TYPE_NO_ITEM = 2
        const val TYPE_NO_CONNECT = 3
        const val TYPE_TITLE = 4
        const val TYPE_LOGO = 5
    }

}
