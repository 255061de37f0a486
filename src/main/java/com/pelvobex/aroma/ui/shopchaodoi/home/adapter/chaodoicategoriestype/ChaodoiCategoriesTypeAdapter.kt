/*
 * Binds CategoriesType items into rows of the view_categories_type layout for a load-more
 * RecyclerView list. Items of any other BaseItem type reach onBindViewHolder but are left unbound.
 * Each bind sizes the icon, loads it from url with GlideLoader, shows the name, forwards row
 * clicks and switches the highlight style by isSelect. onCreatePresenter pairs the adapter with
 * ChaodoiCategoriesTypeAdapterPresenter.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoicategoriestype

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.shoponline.CategoriesType
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.ResolutionUtils
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_categories_type.view.*

class ChaodoiCategoriesTypeAdapter : LoadMoreAdapter<ChaodoiCategoriesTypeAdapterContract.Presenter>(
    R.layout.view_categories_type
), ChaodoiCategoriesTypeAdapterContract.Adapter {


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        with(items) {
            // Only CategoriesType is bound, so a row given another item type keeps whatever its
            // recycled view last showed.
            if (this is CategoriesType) {
                val itemList = this
                with(holder.itemView) {

                    ResolutionUtils.setViewSize(
                        context,
                        5f,
                        5f,
                        imvProfile
                    )

                    GlideLoader.loadicon(
                        context,
                        itemList.url,
                        RequestOptions(),
                        imvProfile
                    )

                    tvtitle_promotion.text = itemList.name

                    // The listener is set again on every bind, so a recycled row reports the item
                    // it now shows, not an earlier one.
                    setOnClickListener {
                        onItemClickListener.onItemClick(itemList)
                    }

                    // Highlight the selected category
                    if (itemList.isSelect)
                    {
                        clCategories.setBackgroundResource(R.drawable.select_catagory_line_red)
                        tvtitle_promotion.setTextColor(resources.getColor(R.color.colorRed))

                    } else {
                        // Zero clears the background. Both branches set the background and the
                        // text colour, so a recycled row that was highlighted does not carry the
                        // red style over to an unselected item.
                        clCategories.setBackgroundResource(0)
                        tvtitle_promotion.setTextColor(resources.getColor(R.color.colorBlack))
                    }

                    }
                }
            }
        }
    override fun onCreatePresenter(): ChaodoiCategoriesTypeAdapterContract.Presenter =
        ChaodoiCategoriesTypeAdapterPresenter(this)

}
