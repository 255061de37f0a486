/*
 * Shows one row per store promotion group: a logo image above a nested horizontal list of that
 * group's promotions. Each bind builds a new DetailPromotionMoreAdapter, points its clicks at the
 * activity set through setOnItemClick, and fills it with one item per promotion. Clicks on the
 * logo row report the whole PromotionMore, while clicks on nested rows go straight to the
 * activity.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore.adapter.logo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.PromotionMore
import com.pelvobex.aroma.ui.nearby.promotionmore.PromotionMoreActivity
import com.pelvobex.aroma.ui.nearby.promotionmore.adapter.detail.DetailPromotionMoreAdapter
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_logo_promotion.view.*

class LogoPromotionAdapter : LoadMoreAdapter<LogoPromotionAdapterContract.Presenter>(R.layout.view_logo_promotion),
        LogoPromotionAdapterContract.Adapter {

    private lateinit var detailPromotionMoreAdapter: DetailPromotionMoreAdapter // component
    // Must be set with setOnItemClick before the first bind; reading this lateinit earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var promotionMoreActivity: PromotionMoreActivity // Activity

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        if (items is PromotionMore) {
            val storePromotion = items
            with(holder.itemView) {
                GlideLoader.load(context, storePromotion.cover, RequestOptions(), imgLogo)

                // A fresh adapter on every bind, so the nested list is never shared with the group
                // previously shown in a recycled row.
                detailPromotionMoreAdapter = DetailPromotionMoreAdapter()
                detailPromotionMoreAdapter.onItemClickListener =
                    promotionMoreActivity // callback click DetailPromotion
                with(rvPromotion) {
                    layoutManager = LinearLayoutManager(
                        context,
                        RecyclerView.HORIZONTAL,
                        false
                    )
                    adapter = detailPromotionMoreAdapter

                }
                // The whole PromotionMore is added once per promotion; each detail row reads its
                // own entry of promotionList by position.
                storePromotion.promotionList.forEach { detailPromotionMoreAdapter.addItem(storePromotion) }
                // Redraws the nested list once all promotions have been added.
                detailPromotionMoreAdapter.notifyDataSetChanged()

                setOnClickListener {
                    onItemClickListener.onItemClick(storePromotion)
                }
            }
        }
    }

    // activity that receives clicks on the detail items
    fun setOnItemClick(promotionMoreActivity: PromotionMoreActivity) {
        this.promotionMoreActivity = promotionMoreActivity
    }

    override fun onCreatePresenter(): LogoPromotionAdapterContract.Presenter {
        return LogoPromotionAdapterPresenter(this)
    }


}
