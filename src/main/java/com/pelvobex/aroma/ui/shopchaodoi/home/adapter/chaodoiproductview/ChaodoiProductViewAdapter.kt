/*
 * Binds ProductCategory items into rows of the view_store_promotion_shop_detail layout in a
 * load-more list, and ignores other BaseItem types. Each bind sizes the product image, loads it
 * from image with GlideLoader, shows the name and the price formatted by priceTagFormat, and
 * forwards row clicks. onCreatePresenter pairs the adapter with
 * ChaodoiProductViewAdapterPresenter.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoiproductview

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.model.uimodel.shoponline.ProductCategory
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.ResolutionUtils
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_promotion_shop_detail.view.*

class ChaodoiProductViewAdapter: LoadMoreAdapter<ChaodoiProductViewAdapterContract.Presenter>(
    R.layout.view_store_promotion_shop_detail
), ChaodoiProductViewAdapterContract.Adapter {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {

        with(items) {
            if (this is ProductCategory) {
                val itemList = this
                with(holder.itemView) {

                    ResolutionUtils.setViewSize(
                        context,
                        2f,
                        2f,
                        img_view_productshop_detail
                    )

                    GlideLoader.loadicon(
                        context,
                        itemList.image,
                        RequestOptions(),
                        img_view_productshop_detail
                    )

                    tvTitle_productshop_detail.text = itemList.name
                    // The price goes to the formatter as its toString text, and a new
                    // FunctionCustoms is made on every bind.
                    tv_home_price.text = FunctionCustoms().priceTagFormat(itemList.price.toString())

                    // The listener is reset on each bind, so a recycled row passes its current
                    // ProductCategory to onItemClickListener.
                    setOnClickListener {
                    onItemClickListener.onItemClick(itemList)
                    }
                }
            }
        }
    }

    override fun onCreatePresenter(): ChaodoiProductViewAdapterContract.Presenter =
        ChaodoiProductViewAdapterPresenter(this)
}
