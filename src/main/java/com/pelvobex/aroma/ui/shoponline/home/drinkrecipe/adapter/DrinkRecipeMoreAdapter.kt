/*
 * Draws drink recipe items into the coffee course card layout in a load-more list, and builds its
 * own presenter for paging. Only DrinkRecip items are bound; any other BaseItem is left untouched
 * here.
 */
package com.pelvobex.aroma.ui.shoponline.home.drinkrecipe.adapter

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.DrinkRecip
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.view_coffee_course.view.*

class DrinkRecipeMoreAdapter : LoadMoreAdapter<DrinkRecipeMoreAdapterContract.Presenter>(R.layout.view_coffee_course),
        DrinkRecipeMoreAdapterContract.Adapter {
    override fun onCreatePresenter(): DrinkRecipeMoreAdapterContract.Presenter =
            DrinkRecipeMoreAdapterPresenter(this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        if (items is DrinkRecip) {
            holder.itemView.apply {
                GlideLoader.load(context, items.cover, RequestOptions(), imvCourse)
                tvTitleHead.text = items.title
                // Cleared on every bind so a recycled view never keeps detail text from an earlier
                // item.
                txtDetail.text = ""
                setOnClickListener {
                    // The listener gets the recipe itself, not its position.
                    onItemClickListener.onItemClick(items)
                }
            }
        }
    }
}
