/*
 * Binds recommended-product rows in a load-more list. Each ProductRecommendModel row gets a sized
 * image loaded through GlideLoader, its name and a formatted price, and a click passes the model
 * to onItemClickListener. LoadMoreAdapter supplies the shared behaviour, and onCreatePresenter
 * gives it a ProductRecommendedAdapterPresenter wrapping this adapter.
 */
package com.pelvobex.aroma.ui.shoponline.productdetail.adapter.recommended

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.model.servicemodel.ProductRecommendModel
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.ResolutionUtils
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.view_product_recommended.view.*

class ProductRecommendedAdapter
    : LoadMoreAdapter<ProductRecommendedAdapterContract.Presenter>(R.layout.view_product_recommended),
    ProductRecommendedAdapterContract.Adapter {


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Any other BaseItem type falls through without binding.
        when (items) {
            is ProductRecommendModel -> {
                val model = items
                with(holder.itemView) {
                    ResolutionUtils.setViewSize(context, 2.5f, 2.5f,img_view_productshop_detail)
                    GlideLoader.load(context, model.image, RequestOptions(), img_view_productshop_detail)

                    tvTitle_productshop_detail.text = model.productName
                    tv_home_price.text = FunctionCustoms().priceTagFormat(model.price)

                    // Setting the listener again on each bind replaces the old one, so a recycled
                    // row reports its current model.
                    setOnClickListener {
                        onItemClickListener.onItemClick(model)
                    }

                }

            }
        }

    }

    // The presenter is given this adapter so that the base classes can call back into it.
    override fun onCreatePresenter(): ProductRecommendedAdapterContract.Presenter {
        return ProductRecommendedAdapterPresenter(this)
    }
}
