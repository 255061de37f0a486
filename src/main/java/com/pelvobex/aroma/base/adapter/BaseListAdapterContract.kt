/*
 * Two-way contract between a list adapter and its presenter. Presenter holds and edits the rows,
 * and Adapter is the set of RecyclerView notify calls the presenter fires after each edit.
 */
package com.pelvobex.aroma.base.adapter

import com.pelvobex.aroma.base.model.BaseItem

class BaseListAdapterContract {

    interface Presenter {
        fun getItemViewType(position: Int): Int
        fun getItemCount(): Int
        fun getLastIndex(): Int
        fun getItems(): List<BaseItem>
        fun getItem(position: Int): BaseItem
        fun hasItems(): Boolean
        fun setItems(items: MutableList<BaseItem>)
        fun addItems(items: List<BaseItem>)
        /**
         * Replaces the list without any notify call, so the caller must refresh the view itself.
         */
        fun setItemsWithOutChange(items: MutableList<BaseItem>)
        fun addItem(item: BaseItem)
        fun removeItem(index: Int)
        fun removeAllItems()
        fun addNoItem()
    }

    interface Adapter {
        fun notifyDataSetChanged()
        fun notifyItemInserted(index: Int)
        fun notifyItemRemoved(index: Int)
        fun notifyItemRangeChanged(positionStart: Int, itemCount: Int)
        fun notifyItemChanged(index: Int)
    }
}
