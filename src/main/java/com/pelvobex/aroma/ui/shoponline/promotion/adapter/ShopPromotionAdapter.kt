/*
 * Shows promotion images in a load-more list: each bound ShopOnLonePromotion row loads its image
 * into imvPromotion and reports a tap to onItemClickListener, and the adapter builds its own
 * presenter for the load-more base.
 */
package com.pelvobex.aroma.ui.shoponline.promotion.adapter

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.shoponline.ShopOnLonePromotion
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_promotion.view.*

class ShopPromotionAdapter : LoadMoreAdapter<ShopPromotionAdapterContract.Presenter>(
        R.layout.view_promotion
), ShopPromotionAdapterContract.Adapter {

    // Items of any other type get no image and no click listener here.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        if (items is ShopOnLonePromotion) {
            val promotion = items

            holder.itemView.apply {
                GlideLoader.load(context, promotion.image,
                        RequestOptions(), imvPromotion)
                // The listener captures this row's promotion, so a tap reports the item bound at
                // that time.
                setOnClickListener {
                    onItemClickListener.onItemClick(promotion)
                }

            }
        }
    }

    override fun onCreatePresenter(): ShopPromotionAdapterContract.Presenter {
        return ShopPromotionAdapterPresenter(this)
    }

}
