/*
 * Binds each Recommended item into the view_store_recommend row and ignores any other BaseItem
 * kind. It fills the cover and icon images, the name, rating, new badge, review count, opening
 * time and address. A tap on a row is passed to the inherited onItemClickListener.
 * onCreatePresenter builds the presenter with this adapter as its constructor argument.
 */
package com.pelvobex.aroma.ui.nearby.adapter.recommended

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

class RecommendedAdapter : LoadMoreAdapter<RecommendedAdapterContract.Presenter>(
    R.layout.view_store_recommend),
    RecommendedAdapterContract.Adapter {

    // Items that are not Recommended are left unbound, so the recycled row keeps whatever it last
    // displayed.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        if (items is Recommended) {

            holder.itemView.apply {
                // 3 / 2f divides an Int by a Float, so the arguments are 1.5 and 2.5; writing 3 /
                // 2 would give the integer 1.
                ResolutionUtils.setViewSize(
                    context,
                    3 / 2f,
                    5 / 2f,
                    imvRecommend
                )

                // The cover goes to imvRecommend through load, and the icon goes to imvProfile
                // through loadicon, each with new default RequestOptions.
                GlideLoader.load(
                    context,
                    items.cover,
                    RequestOptions(),
                    imvRecommend
                )

                GlideLoader.loadicon(
                        context,
                        items.icon,
                        RequestOptions(),
                        imvProfile
                )

                tvTitle.text = items.storeName
                rtbStar.rating = items.avgRate

                // Both branches set visibility because rows are recycled: a row that last showed a
                // new store would otherwise keep its badge.
                if (items.typeNew){
                    llTypeNew.visibility = View.VISIBLE
                } else {
                    llTypeNew.visibility = View.GONE
                }

                // The recommended_review resource is used as a format pattern, with the review
                // count passed as a string, for example 12 becomes "12".
                txtReview.text = String.format(context.getString(R.string.recommended_review), items.totalReview.toString())
                txtStar.text = items.avgRate.toString()
                txtOpen.text = items.openTime
                txtAddress.text = items.storeAddress

                // Each bind replaces the previous listener, so a recycled row reports the item it
                // now shows.
                setOnClickListener {
                    onItemClickListener.onItemClick(items)
                }
            }
        }
    }

    override fun onCreatePresenter(): RecommendedAdapterContract.Presenter {
        return RecommendedAdapterPresenter(
            this
        )
    }
}
