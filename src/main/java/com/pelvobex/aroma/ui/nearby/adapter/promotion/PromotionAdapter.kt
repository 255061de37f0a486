/*
 * Binds promotion entries into a load-more list. Each row uses the view_store_promotion layout and
 * shows the cover image, store icon and title of a PromotionNearBy item. Tapping a row passes that
 * item to onItemClickListener.
 */
package com.pelvobex.aroma.ui.nearby.adapter.promotion

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.PromotionNearBy
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_promotion.view.*

class PromotionAdapter : LoadMoreAdapter<PromotionAdapterContract.Presenter>(R.layout.view_store_promotion), PromotionAdapterContract.Adapter {

    // Items of any other type leave the row unbound, because the when has no else branch.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        when (items) {
            is PromotionNearBy -> {
                items.run {
                    holder.itemView.run {
                        GlideLoader.load(context, items.cover, RequestOptions(), imvPromotion)
                        GlideLoader.loadicon(context, items.storeicon, RequestOptions(), imvProfile)
                        tvtitle_promotion.text = title
                        setOnClickListener { onItemClickListener.onItemClick(items) }
                    }
                }
            }
        }
    }

    // Each call builds a new presenter that holds this adapter.
    override fun onCreatePresenter(): PromotionAdapterContract.Presenter {
        return PromotionAdapterPresenter(this)
    }
}
