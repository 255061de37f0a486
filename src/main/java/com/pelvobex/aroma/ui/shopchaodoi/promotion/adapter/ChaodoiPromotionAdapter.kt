/*
 * Binds promotion rows for a load-more list. Each bound item that is a ShopOnLonePromotion has its
 * image loaded into imvPromotion through GlideLoader with default request options. Tapping the row
 * passes that same promotion to onItemClickListener. The adapter creates its own presenter and
 * hands itself to it, so the two hold references to each other.
 */
package com.pelvobex.aroma.ui.shopchaodoi.promotion.adapter

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.shoponline.ShopOnLonePromotion
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_promotion.view.*

class ChaodoiPromotionAdapter: LoadMoreAdapter<ChaodoiPromotionAdapterContract.Presenter>(R.layout.view_promotion), ChaodoiPromotionAdapterContract.Adapter {


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Items of any other type get no image or click binding here.
        if (items is ShopOnLonePromotion) {
            val promotion = items
            with(holder.itemView) {

                GlideLoader.load(
                        context,
                        promotion.image,
                        RequestOptions(),
                        imvPromotion
                )

                setOnClickListener {
                    onItemClickListener.onItemClick(promotion)
                }
            }
        }
    }

    override fun onCreatePresenter(): ChaodoiPromotionAdapterContract.Presenter {
        return ChaodoiPromotionAdapterPresenter(this)
    }

}
