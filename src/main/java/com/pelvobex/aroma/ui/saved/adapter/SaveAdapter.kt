/*
 * Binds promotion entries in a load-more list to a store-review row, loading the cover with Glide
 * into a rounded image and showing the store name. Tapping a row passes its entry to the item
 * click listener. The adapter creates its own presenter and passes itself in.
 */
package com.pelvobex.aroma.ui.saved.adapter

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.PromotionMore
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView

class SaveAdapter : LoadMoreAdapter<SaveAdapterContact.Presenter>(R.layout.view_store_review), SaveAdapterContact.Adapter {

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
    // Items of other types are left unbound, so a recycled row keeps what it last showed.
    if (items is PromotionMore) {
      val more = items
      holder.itemView.apply {
        context.let { GlideLoader.load(it, more.cover, RequestOptions(), findViewById<RoundedImageView>(R.id.imvRewardfirst)) }
        findViewById<TextView>(R.id.tvTitleHead).text = more.storeName

        setOnClickListener {
          onItemClickListener.onItemClick(more)
        }
      }
    }
  }

  override fun onCreatePresenter(): SaveAdapterContact.Presenter = SaveAdapterPresenter(this)
}
