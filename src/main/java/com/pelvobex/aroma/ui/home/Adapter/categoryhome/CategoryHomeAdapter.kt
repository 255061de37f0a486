/*
 * Binds category items into rows of view_home_category, built on LoadMoreAdapter, which supplies
 * the list, the presenter hook and onItemClickListener. Each row shows an image through
 * GlideLoader and a name picked by the app language.
 */
package com.pelvobex.aroma.ui.home.Adapter.categoryhome

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.CategoryFirebaseModel
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.isLangThai
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_home_category.view.*

class CategoryHomeAdapter : LoadMoreAdapter<CategoryHomeAdapterContract.Presenter>(R.layout.view_home_category),
    CategoryHomeAdapterContract.Adapter {

    override fun onCreatePresenter(): CategoryHomeAdapterContract.Presenter {
        return CategoryHomeAdapterPresenter(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Items of any other type are skipped, so the row keeps what it was last bound with.
        if (items is CategoryFirebaseModel) {
            holder.itemView.apply {
                GlideLoader.load(
                    context, items.image
                        ?: "", RequestOptions(), imv_category
                )
                tv_category.text = if (isLangThai(context)) items.name else items.name_en
            }
            // Set on every bind, so a recycled row reports its current item.
            holder.itemView.setOnClickListener { onItemClickListener.onItemClick(items) }
        }
    }
}
