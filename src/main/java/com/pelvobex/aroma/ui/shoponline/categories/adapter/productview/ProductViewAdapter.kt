/*
 * Shows ProductCategory items as rows of the view_store_promotion_shop_detail layout, with an
 * image, a name and a formatted price. The base LoadMoreAdapter calls onCreatePresenter and
 * onBindViewHolder. A row click passes its ProductCategory to onItemClickListener.
 */
package com.pelvobex.aroma.ui.shoponline.categories.adapter.productview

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

class ProductViewAdapter :
    LoadMoreAdapter<ProductViewAdapterContract.Presenter>(R.layout.view_store_promotion_shop_detail),
    ProductViewAdapterContract.Adapter {
    // Gives the presenter this adapter as its Adapter contract.
    override fun onCreatePresenter(): ProductViewAdapterContract.Presenter {
        return ProductViewAdapterPresenter(this)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Any other BaseItem type is skipped, so a recycled row keeps its earlier content.
        if (items is ProductCategory) {
            val category = items
            holder.itemView.run {
                ResolutionUtils.setViewSize(context, 2f, 2f, img_view_productshop_detail)
                GlideLoader.load(
                    context,
                    category.image,
                    RequestOptions(),
                    img_view_productshop_detail
                )

                tvTitle_productshop_detail.text = category.name
                // The price is passed to priceTagFormat as a string, through a new FunctionCustoms
                // made on each bind, so the shown format depends wholly on that helper.
                tv_home_price.text = FunctionCustoms().priceTagFormat(category.price.toString())
                setOnClickListener {
                    onItemClickListener.onItemClick(category)
                }

            }
        }

    }
}
