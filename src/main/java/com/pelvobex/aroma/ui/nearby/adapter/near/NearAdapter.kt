/*
 * Binds NearBy store items into rows of the view_store_near_by layout for a LoadMoreAdapter list.
 * onCreatePresenter pairs the adapter with a NearAdapterPresenter. Each bound row first resizes
 * its group view, then loads the cover with Glide and fills the rating, title, review and distance
 * text. A click hands that row's item to onItemClickListener.
 */
package com.pelvobex.aroma.ui.nearby.adapter.near

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.NearBy
import com.pelvobex.aroma.utils.FunctionCustomsUtils
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.ResolutionUtils
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_near_by.view.*

class NearAdapter : LoadMoreAdapter<NearAdapterContract.Presenter>(R.layout.view_store_near_by),
    NearAdapterContract.Adapter {
    override fun onCreatePresenter(): NearAdapterContract.Presenter {
        return NearAdapterPresenter(this)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        items: BaseItem,
        position: Int
    ) {
        // Only NearBy items are bound; a row for any other BaseItem is left unchanged.
        if (items is NearBy) {
            holder.itemView.apply {
                // NearBy_Group is resized on every bind with the factors 2.3 and 2.2, so its size
                // is set again each time a row is reused.
                ResolutionUtils.setViewSize(
                    context,
                    2.3f,
                    2.2f,
                    NearBy_Group
                )
                GlideLoader.load(
                    context,
                    items.cover,
                    RequestOptions(),
                    imvNearBy
                )
                // The average rating is shown in its toString form with no further formatting.
                txtAvgRate.text = items.avgRate.toString()
                tvTitleNearBy.text = items.storeName
                txtReview.text = String.format(
                    context.getString(R.string.recommended_review),
                    items.totalReview.toString()
                )
                txtDistance.text = FunctionCustomsUtils.splitDistant(items.distance)
                // The listener captures this bind's item, so each rebind replaces it with the
                // row's current item.
                setOnClickListener {
                    onItemClickListener.onItemClick(items)
                }
            }
        }
    }
}
