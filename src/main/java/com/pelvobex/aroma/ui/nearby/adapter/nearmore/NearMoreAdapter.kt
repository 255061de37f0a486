/*
 * Binds recommended store entries into a load-more list. The base LoadMoreAdapter is given
 * view_store_recommend as the row layout. onBindViewHolder fills a row from a Recommended item,
 * and onCreatePresenter pairs the adapter with a NearMoreAdapterPresenter. Tapping a row passes
 * the bound item to onItemClickListener.
 */
package com.pelvobex.aroma.ui.nearby.adapter.nearmore

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.Recommended
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.ResolutionUtils
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_recommend.view.*

class NearMoreAdapter : LoadMoreAdapter<NearMoreAdapterContract.Presenter>(R.layout.view_store_recommend), NearMoreAdapterContract.Adapter {

    // A row whose item is not a Recommended is left as it is, because the when has no other
    // branch, so a reused view keeps its earlier contents.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        when (items) {
            is Recommended -> {
                items.run {
                    holder.itemView.run {
                        ResolutionUtils.setViewSize(context, 1.5f, 2.5f, imvRecommend)
                        GlideLoader.load(context, items.cover, RequestOptions(), imvRecommend)
                        GlideLoader.loadicon(context, items.icon, RequestOptions(), imvProfile)
                        tvTitle.text = storeName
                        rtbStar.rating = avgRate
                        // Visibility is set in both branches because row views are reused. Setting
                        // it only when typeNew is true would leave the new badge showing on later
                        // rows.
                        if (typeNew) {
                            llTypeNew.visibility = View.VISIBLE
                        } else {
                            llTypeNew.visibility = View.GONE

                        }
                        txtReview.text = String.format(context.getString(R.string.recommended_review), items.totalReview.toString())
                        txtStar.text = items.avgRate.toString()
                        txtOpen.text = items.openTime
                        txtAddress.text = items.storeAddress
                        setOnClickListener { onItemClickListener.onItemClick(items) }
                    }
                }
            }
        }
    }

    override fun onCreatePresenter(): NearMoreAdapterContract.Presenter {
        return NearMoreAdapterPresenter(this)
    }
}
