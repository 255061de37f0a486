/*
 * Binds best-seller products into cards built from view_store_promotion_shop_detail inside a
 * load-more list, and the adapter creates its own BestSellerAdapterPresenter. Each card is sized
 * through ResolutionUtils and shows the product image, name and formatted price. A tap on the card
 * reports the product through the inherited item click listener.
 */
package com.pelvobex.aroma.ui.shoponline.home.adapter.bestseller

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.model.uimodel.shoponline.BestSeller
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.ResolutionUtils
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_promotion_shop_detail.view.*

class BestSellerAdapter : LoadMoreAdapter<BestSellerAdapterContract.Presenter>(R.layout.view_store_promotion_shop_detail), BestSellerAdapterContract.Adapter {
    // Passes this adapter to its presenter, which links the two through the contract interfaces.
    override fun onCreatePresenter(): BestSellerAdapterContract.Presenter {
        return BestSellerAdapterPresenter(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Items of any other BaseItem type are left unbound, so a recycled card keeps whatever it
        // showed before.
        if (items is BestSeller) {
            items.let { product ->
                holder.itemView.apply {
                    // Sizing runs on every bind, before the image loads, with 2.2 passed for both
                    // the width and the height ratio.
                    context.let { context ->
                        ResolutionUtils.setViewSize(
                            context = context,
                            changeRatioWidth = 2.2f,
                            changeRatioHeight = 2.2f,
                            sizeView = img_view_productshop_detail
                        )
                    }
                    //Load Image(s)
                    val requestOptions = RequestOptions()
                    GlideLoader.load(context, product.image, requestOptions, img_view_productshop_detail)

                    //Product Names
                    tvTitle_productshop_detail.text = product.name

                    //price
                    tv_home_price.text =  FunctionCustoms().priceTagFormat(product.price)

                    // The listener is read when the tap happens rather than when the card binds,
                    // and it receives the bound product.
                    setOnClickListener { onItemClickListener.onItemClick(product) }
                }
            }
        }
    }
}
