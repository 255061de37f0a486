/*
 * Binds NearBy store entries into a load-more list. Each row comes from view_store_search, and the
 * presenter made in onCreatePresenter is given this adapter as its view side. Tapping a row passes
 * that row's NearBy to the adapter's item click listener.
 */
package com.pelvobex.aroma.ui.nearby.adapter.store

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.NearBy
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_search.view.*

class StoreSearchAdapter : LoadMoreAdapter<StoreSearchAdapterContract.Presenter>(R.layout.view_store_search),StoreSearchAdapterContract.Adapter{
    override fun onCreatePresenter(): StoreSearchAdapterContract.Presenter {
         return StoreSearchAdapterPresenter(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Items that are not NearBy are skipped, so the recycled row keeps whatever it showed
        // last.
        val mItem = items as? NearBy ?: return
        holder.itemView.run {
            GlideLoader.load(context, mItem.cover, RequestOptions(), imvStore)
            val distance: List<String>
            txtAvgRate.text = mItem.avgRate.toString()
            tvTitle.text = mItem.storeName
            txtReview.text = String.format(context.getString(R.string.recommended_review), mItem.totalReview.toString())

            if (mItem.distance != "-") {
                // Distance is read as a number, a space and a unit; for example "3.14159 km" is
                // shown as "3.14 km".
                distance = mItem.distance.split(" ".toRegex())

                tvDistance.text = "${String.format("%.2f", distance[0].toFloat())} " +
                        distance[1]
            } else {
                tvDistance.text = ""
            }

            setOnClickListener {
                this@StoreSearchAdapter.onItemClickListener.onItemClick(mItem)

            }
        }
    }
}
