/*
 * Binds each store row of the paged promotion list: the store name fills a header, and the store's
 * promotions appear in a horizontal nested list driven by LogoPromotionAdapter. Paging comes from
 * LoadMoreAdapter, with PromotionMoreAdapterPresenter as its presenter. Clicks in the nested list
 * go to the activity given through setOnItemClick.
 */
package com.pelvobex.aroma.ui.nearby.promotionmore.adapter

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.PromotionMore
import com.pelvobex.aroma.ui.nearby.promotionmore.PromotionMoreActivity
import com.pelvobex.aroma.ui.nearby.promotionmore.adapter.logo.LogoPromotionAdapter

class PromotionMoreAdapter : LoadMoreAdapter<PromotionMoreAdapterContract.Presenter>(
    R.layout.layout_store_promotion_more), PromotionMoreAdapterContract.Adapter {

    private lateinit var promotionMoreActivity: PromotionMoreActivity
    private lateinit var logoPromotionAdapter: LogoPromotionAdapter

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Items that are not PromotionMore are left unbound.
        if (items is PromotionMore) {
            val promotionMore : PromotionMore = items
            holder.itemView.apply{
                findViewById<TextView>(R.id.tvTitleHead).text = promotionMore.storeName
                // A new nested adapter is built on every bind, so a recycled row never keeps the
                // previous store's promotions; the field holds only the latest one.
                logoPromotionAdapter = LogoPromotionAdapter()
                // setOnItemClick must run before the first bind, or reading the lateinit activity
                // throws.
                logoPromotionAdapter.setOnItemClick(promotionMoreActivity)
                logoPromotionAdapter.onItemClickListener = promotionMoreActivity
                findViewById<RecyclerView>(R.id.recyclerViewPromotionMoreOne).apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = logoPromotionAdapter
                }
                logoPromotionAdapter.addItem(promotionMore)
                logoPromotionAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreatePresenter(): PromotionMoreAdapterContract.Presenter {
        return PromotionMoreAdapterPresenter(this)
    }

    fun setOnItemClick(promotionMoreActivity: PromotionMoreActivity) {
        this.promotionMoreActivity = promotionMoreActivity
    }
}
