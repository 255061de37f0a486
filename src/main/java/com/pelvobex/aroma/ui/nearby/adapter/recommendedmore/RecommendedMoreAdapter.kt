/*
 * Binds each Recommended item into the view_store_recommend_more row and ignores any other
 * BaseItem kind. It fills the banner and icon images, the name, rating, review count, opening
 * time, tel, address, distance and new badge. Distance arrives as text and is reformatted before
 * it is shown. A tap on a row is passed to the inherited onItemClickListener.
 */
package com.pelvobex.aroma.ui.nearby.adapter.recommendedmore

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.Recommended
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_recommend_more.view.*

class RecommendedMoreAdapter() : LoadMoreAdapter<RecommendedMoreAdapterContract.Presenter>(
    R.layout.view_store_recommend_more),
    RecommendedMoreAdapterContract.Adapter {

    // Items that are not Recommended are left unbound, so the recycled row keeps its previous
    // content.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        if (items is Recommended) {

            holder.itemView.apply {
                // Unlike the plain recommended row, no view size is set here; the images load
                // straight into imvBanner and imvProfile.
                GlideLoader.load(
                    context,
                    items.cover,
                    RequestOptions(),
                    imvBanner
                )

                GlideLoader.loadicon(
                    context,
                    items.icon,
                    RequestOptions(),
                    imvProfile
                )

                tvTitle.text = items.storeName
                rtbStar.rating = items.avgRate
                // The review count is inserted as text into the recommended_review format
                // resource.
                txtReview.text = String.format(context.getString(R.string.recommended_review), items.totalReview.toString())
                txtStar.text = items.avgRate.toString()
                txtOpen.text = items.openTime
                txtContract.text = items.tel
                txtAddress.text = items.storeAddress

                // Distance is "<value> <unit>"; the value is shown with two decimals
                if (items.distance != "-") {
                    // The text must be a number, one space, then a unit. For example, "1.2345 km"
                    // splits into "1.2345" and "km" and is shown as "1.23 km". String.format uses
                    // the default locale, so the decimal separator can differ.
                    val distanceText = (items.distance).split(" ".toRegex())
                    txtDistance.text = String.format("%.2f", distanceText[0].toFloat()) + " " + distanceText[1]
                } else {
                    // "-" means there is no distance, and the text is cleared so a recycled row
                    // does not show an old value.
                    txtDistance.text = ""
                }

                // Both branches are set because a recycled row could otherwise keep the badge from
                // an earlier new store.
                if (items.typeNew){
                    tvNew.visibility = View.VISIBLE
                } else {
                    tvNew.visibility = View.GONE
                }

                // Each bind replaces the previous listener, so the click reports the item
                // currently shown.
                setOnClickListener {
                    onItemClickListener.onItemClick(items)
                }
            }
        }
    }

    override fun onCreatePresenter(): RecommendedMoreAdapterContract.Presenter {
        return RecommendedMoreAdapterPresenter(this)
    }
}
