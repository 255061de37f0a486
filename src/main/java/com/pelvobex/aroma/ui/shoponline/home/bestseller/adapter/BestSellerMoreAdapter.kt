/*
 * Binds best-seller products into rows of a load-more list. The base adapter is given the
 * view_best_seller layout and gets its presenter through onCreatePresenter. It calls the bind
 * method for each item, which fills the image, name and formatted price and forwards taps to the
 * shared item click listener.
 */
package com.pelvobex.aroma.ui.shoponline.home.bestseller.adapter

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.model.uimodel.shoponline.BestSeller
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_best_seller.view.*

class BestSellerMoreAdapter : LoadMoreAdapter<BestSellerMoreAdapterContract.Presenter>(R.layout.view_best_seller),
    BestSellerMoreAdapterContract.Adapter {

    override fun onCreatePresenter(): BestSellerMoreAdapterContract.Presenter {
        return BestSellerMoreAdapterPresenter(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Any BaseItem that is not a BestSeller falls through with nothing bound.
        if (items is BestSeller) {
            val item = items
            with(holder.itemView) {
                GlideLoader.load(
                    context,
                    item.image,
                    RequestOptions(),
                    img_view_productshop_detail
                )
                tvTitle_productshop_detail.text = item.name
                tv_home_price.text = FunctionCustoms().priceTagFormat(item.price)
                // The listener receives the BestSeller captured in this binding, so a reused row
                // reports the item it was most recently bound to.
                setOnClickListener {
                    onItemClickListener.onItemClick(item)
                }
            }
        }
    }
}
