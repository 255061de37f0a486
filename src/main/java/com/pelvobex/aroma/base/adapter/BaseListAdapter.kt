/*
 * RecyclerView adapter base that keeps no list of its own: counts, view types and every list
 * change are forwarded to a presenter that the subclass builds in onCreatePresenter. The presenter
 * owns the rows and calls back into this adapter's notify methods, which RecyclerView.Adapter
 * already supplies to satisfy the contract's Adapter interface. Subclasses still create and bind
 * view holders.
 */
package com.pelvobex.aroma.base.adapter

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.base.listener.OnItemAlertStock
import com.pelvobex.aroma.base.listener.OnItemClickListener
import com.pelvobex.aroma.base.listener.OnItemClickListenerDelete
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.base.model.NoConnectItem
import com.pelvobex.aroma.base.model.ProgressBarItem

abstract class BaseListAdapter<P : BaseListAdapterContract.Presenter>
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BaseListAdapterContract.Adapter {
    /**
     * Reading a lateinit listener before it is assigned throws.
     */
    lateinit var onItemClickListener: OnItemClickListener
    lateinit var onItemClickStock: OnItemAlertStock
    lateinit var onItemClickListeners: OnItemClickListenerDelete

    /**
     * Built on first access, such as the first getItemCount call, so onCreatePresenter runs after
     * construction and can pass this adapter to the presenter.
     */
    protected val presenter: P by lazy {
        onCreatePresenter()
    }

    /**
     * Creates the presenter backing this adapter.
     * @return the adapter presenter
     */
    abstract fun onCreatePresenter(): P

    override fun getItemCount() = presenter.getItemCount()

    override fun getItemViewType(position: Int) = presenter.getItemViewType(position)

    fun getLastIndex() = presenter.getLastIndex()

    fun getItems() = presenter.getItems()

    fun getItem(pos: Int) = presenter.getItem(pos)

    fun hasItems() = presenter.hasItems()

    fun setItems(items: MutableList<BaseItem>) = presenter.setItems(items)

    fun addItems(items: List<BaseItem>) = presenter.addItems(items)

    fun setItemsWithOutChange(items: MutableList<BaseItem>) = presenter.setItemsWithOutChange(items)

    fun addItem(item: BaseItem) = presenter.addItem(item)

    fun addProgressBarItem() = presenter.addItem(ProgressBarItem())

    fun addNoConnectItem() = presenter.addItem(NoConnectItem())

    fun addNoItem() = presenter.addNoItem()

    fun removeItem(index: Int) = presenter.removeItem(index)

    /**
     * On an empty list getLastIndex is -1, so removeAt throws.
     */
    fun removeLastItem() = presenter.removeItem(presenter.getLastIndex())

    fun removeAllItems() = presenter.removeAllItems()
}
