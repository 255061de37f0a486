/*
 * Owns the row list behind a BaseListAdapter and pairs each change with an adapter notification.
 * Whole-list changes use notifyDataSetChanged, single appends and removals use the finer notify
 * calls, and setItemsWithOutChange notifies nothing. Row view types come straight from each item's
 * type field.
 */
package com.pelvobex.aroma.base.adapter

import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.base.model.NoItem
import com.pelvobex.aroma.base.model.ProgressBarItem

abstract class BaseListAdapterPresenter<A : BaseListAdapterContract.Adapter>(protected val adapter: A)
    : BaseListAdapterContract.Presenter {

    private var items: MutableList<BaseItem> = ArrayList()

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun getItemCount() = items.size

    override fun getLastIndex() = items.lastIndex

    override fun hasItems() = getItemCount() > 0

    override fun getItems() = items

    /**
     * One past the end yields a new ProgressBarItem: with 3 items, getItem(3) returns a loading
     * row. Other out-of-range positions throw.
     */
    override fun getItem(position: Int): BaseItem =
            if (position == items.size) {
                ProgressBarItem()
            } else {
                items[position]
            }

    override fun setItems(items: MutableList<BaseItem>) {
        // Stores the caller's list itself, so later edits made through this presenter also change
        // that list.
        this.items = items
        adapter.notifyDataSetChanged()
    }

    override fun addItems(items: List<BaseItem>) {
        this.items.addAll(items)
        adapter.notifyDataSetChanged()
    }

    override fun setItemsWithOutChange(items: MutableList<BaseItem>) {  this.items = items  }

    override fun addItem(item: BaseItem) {
        items.add(item)
        adapter.notifyItemInserted(getLastIndex())
    }

    override fun removeItem(index: Int) {
        items.removeAt(index)
        adapter.notifyItemRemoved(index)
        // Rebinds the rows from index onward so that position-based bindings refresh. Removing
        // index 2 of 5 items notifies start 2 with count 4.
        adapter.notifyItemRangeChanged(index, getItemCount())
    }

    override fun removeAllItems() {
        items.clear()
        adapter.notifyDataSetChanged()
    }

    override fun addNoItem() {
        // Clears the list first, so the empty-state row is the only row left.
        items.clear()
        items.add(NoItem())
        adapter.notifyDataSetChanged()
    }


}
