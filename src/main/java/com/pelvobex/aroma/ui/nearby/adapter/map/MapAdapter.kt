/*
 * Binds NearBy store items into rows of the view_store_map_search layout for a LoadMoreAdapter
 * list. onCreatePresenter pairs the adapter with a MapAdapterPresenter. Each bound row loads the
 * store cover with Glide, fills its text fields and sends clicks to onItemClickListener.
 */
package com.pelvobex.aroma.ui.nearby.adapter.map

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.NearBy
import com.pelvobex.aroma.utils.FunctionCustomsUtils
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_map_search.view.*

class MapAdapter : LoadMoreAdapter<MapAdapterContract.Presenter>(R.layout.view_store_map_search),
    MapAdapterContract.Adapter {
    override fun onCreatePresenter(): MapAdapterContract.Presenter {
        // The presenter receives this adapter, so it holds the same instance that created it.
        return MapAdapterPresenter(this)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        items: BaseItem,
        position: Int
    ) {
        // Only NearBy items are bound; a row for any other BaseItem is left unchanged.
        if (items is NearBy) {
            holder.itemView.apply {
                GlideLoader.load(context, items.cover, RequestOptions(), imv_map)
                tvTitle.text = items.storeName
                // The review count becomes a string before it is inserted into the
                // recommended_review format.
                txtReview.text = String.format(
                    context.getString(R.string.recommended_review),
                    items.totalReview.toString()
                )
                tvDistance.text = FunctionCustomsUtils.splitDistant(items.distance)
                txtOpen.text = items.open
                txtContract.text = items.tel
                // The listener captures this bind's item, so each rebind replaces it with the
                // row's current item.
                setOnClickListener {
                    onItemClickListener.onItemClick(items)
                }
            }
        }
    }
}
