/*
 * Turns presenter-supplied items into RecyclerView rows. onCreateViewHolder maps each view type to
 * a layout and holder, using the subclass's layoutResId for ordinary rows and shared layouts for
 * progress, empty and no-connection rows. Binding asks the presenter for the item at a position
 * and passes it to the subclass only when the holder is an ItemViewHolder, so the status rows stay
 * as inflated. Subclasses supply the item layout and the binding, and may adjust new item views
 * through onSetItemView.
 */
package com.pelvobex.aroma.base.adapter.loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.BaseItemType
import com.pelvobex.aroma.base.adapter.BaseListAdapter
import com.pelvobex.aroma.base.adapter.viewholder.ItemViewHolder
import com.pelvobex.aroma.base.adapter.viewholder.NoConnectViewHolder
import com.pelvobex.aroma.base.adapter.viewholder.NoItemViewHolder
import com.pelvobex.aroma.base.adapter.viewholder.ProgressBarViewHolder
import com.pelvobex.aroma.base.excepion.TypeNotMatchException
import com.pelvobex.aroma.base.model.BaseItem

abstract class LoadMoreAdapter<P : LoadMoreAdapterContract.Presenter>(
    val layoutResId: Int
) : BaseListAdapter<P>(), LoadMoreAdapterContract.Adapter {

    // 0: item, 1: progress bar, 2: no item, 3-5: no connection layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // Any view type not matched here throws TypeNotMatchException, a NullPointerException
            // subclass that carries the type number.
            BaseItemType.TYPE_ITEM -> {
                // Passing parent with attachToRoot false keeps the XML layout params while leaving
                // RecyclerView to attach the view.
                val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
                // Runs once per created view rather than per bind, so position data is not
                // available in this hook.
                onSetItemView(view)
                ItemViewHolder(view)
            }
            BaseItemType.TYPE_PROGRESS -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_progress_bar, parent, false)
                ProgressBarViewHolder(view)
            }
            BaseItemType.TYPE_NO_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_no_item, parent, false)
                NoItemViewHolder(view)
            }
            BaseItemType.TYPE_NO_CONNECT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.dialog_no_network, parent, false)
                NoConnectViewHolder(view)
            }
            BaseItemType.TYPE_TITLE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.dialog_no_network, parent, false)
                NoConnectViewHolder(view)
            }
            BaseItemType.TYPE_LOGO -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.dialog_no_network, parent, false)
                NoConnectViewHolder(view)
            }
            else -> throw TypeNotMatchException(viewType)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is fetched for every position, including rows whose holders skip binding.
        val item = presenter.getItem(position)
        when (holder) {
            is ItemViewHolder -> onBindViewHolder(holder, item, position)
        }
    }

    open fun onSetItemView(view: View) {

    }

    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int)
}
