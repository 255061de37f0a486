/*
 * Binds PromotionMore items into view_store_review rows. The cover image loads into
 * imvRewardfirst, storeName fills the header text, and a click on the row goes to the inherited
 * item listener. onCreatePresenter pairs this adapter with LastActivityAdapterPresenter.
 */
package com.pelvobex.aroma.ui.lastactivity.adapter

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.PromotionMore
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_review.view.*

class LastActivityAdapter : LoadMoreAdapter<LastActivityAdapterContract.Presenter>(R.layout.view_store_review) ,
    LastActivityAdapterContract.Adapter {
    override fun onCreatePresenter(): LastActivityAdapterContract.Presenter = LastActivityAdapterPresenter(this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // This method leaves any BaseItem that is not a PromotionMore unbound.
        when(items){
            is PromotionMore -> {
                holder.itemView.run {
                    GlideLoader.load(context,items.cover,RequestOptions(),imvRewardfirst)
                    tvTitleHead.text = items.storeName
                    // The listener is reset on each bind, so a recycled row reports the item it
                    // currently shows.
                    setOnClickListener { onItemClickListener.onItemClick(items) }
                }
            }
        }
    }
}
