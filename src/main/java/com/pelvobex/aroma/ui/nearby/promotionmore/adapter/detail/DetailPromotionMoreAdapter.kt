/*
 * Binds one promotion per row of a horizontal promotion strip: every row receives the same
 * PromotionMore and picks its promotion by row position, then loads the cover and shows the title
 * and end date. Clicks report that single promotion. LogoPromotionAdapter creates, fills and wires
 * this adapter.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore.adapter.detail

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.PromotionMore
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_promotion_more.view.*

class DetailPromotionMoreAdapter : LoadMoreAdapter<DetailPromotionMoreAdapterContract.Presenter>(R.layout.view_store_promotion_more),
        DetailPromotionMoreAdapterContract.Adapter {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        if (items is PromotionMore) {
            val promotionMore = items
            // With three promotions, LogoPromotionAdapter adds three copies, so positions 0–2 read
            // entries 0–2; a position past the end of the list would throw.
            with(holder.itemView) {
                // The row position indexes promotionList; every row holds the same PromotionMore,
                // whose list supplies the row's promotion.
                val promotion = promotionMore.promotionList[position]
                GlideLoader.load(context, promotion.cover, RequestOptions(), imvChild)
                tvTitleChild.text = promotion.title
                tvDateTimeChild.text = promotion.endDate
                // Reports the promotion itself, not the PromotionMore that the row was bound with.
                setOnClickListener {
                    onItemClickListener.onItemClick(promotion)
                }
            }
        }
    }

    override fun onCreatePresenter(): DetailPromotionMoreAdapterContract.Presenter {
        return DetailPromotionMoreAdapterPresenter(this)
    }
}
