/*
 * Binds category items into cards built from view_store_promotion_shop inside a load-more list,
 * and the adapter creates its own CategoriesAdapterPresenter. Each card shows the category cover
 * and name, and a tap hands the category to the inherited item click listener.
 */
package com.pelvobex.aroma.ui.shoponline.home.adapter.catagories

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.shoponline.Categories
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_store_promotion_shop.view.*

class CategoriesAdapter : LoadMoreAdapter<CategoriesAdapterContract.Presenter>(R.layout.view_store_promotion_shop), CategoriesAdapterContract.Adapter {
    override fun onCreatePresenter(): CategoriesAdapterContract.Presenter {
        return CategoriesAdapterPresenter(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Items of other types are skipped, which leaves a recycled card with its previous
        // content.
        if (items is Categories) {
            items.let { product ->
                holder.itemView.apply {
                    //Load Image
                    val requestOptions = RequestOptions()
                    // The picture comes from the category's cover field and is loaded with default
                    // request options.
                    GlideLoader.load(context, product.cover, requestOptions, imvProfile)

                    //Title
                    tvtitle_promotion.text = product.name

                    // The listener is read at tap time, so one set after binding still receives
                    // the category.
                    setOnClickListener { onItemClickListener.onItemClick(product) }
                }
            }
        }
    }
}
