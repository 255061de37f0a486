/*
 * Renders each SubCategories item as a tappable text chip in a load-more list, colouring it by its
 * selection flag and sending taps to the shared item click listener. The adapter builds its own
 * presenter in onCreatePresenter and passes itself in, so the presenter can drive it through the
 * contract's Adapter interface.
 */
package com.pelvobex.aroma.ui.shoponline.categories.adapter.subcategories

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.shoponline.SubCategories

import kotlinx.android.synthetic.main.view_category_text.view.*

class SubCategoriesAdapter : LoadMoreAdapter<SubCategoriesAdapterContract.Presenter>(R.layout.view_category_text), SubCategoriesAdapterContract.Adapter {
    override fun onCreatePresenter(): SubCategoriesAdapterContract.Presenter {
        return SubCategoriesAdapterPresenter(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Items of any other BaseItem type bind nothing here and keep whatever the view already
        // shows.
        if (items is SubCategories) {
            with(holder.itemView) {
                tvType.text = items.name
                // The listener is attached again on every bind, so a recycled view reports the
                // item it currently shows.
                tvType.setOnClickListener {
                    onItemClickListener.onItemClick(items)
                }
                // Both branches set text colour and background, because a recycled view keeps the
                // style its previous item left on it.
                if (items.isSelect) {
                    tvType.setTextColor(resources.getColor(R.color.colorWhite))
                    tvType.setBackgroundResource(R.drawable.shape_rounded_bg_red)
                } else {
                    tvType.setTextColor(resources.getColor(R.color.colorBlack))
                    tvType.setBackgroundResource(R.drawable.shape_rounded_bg_light_grey)
                }

            }
        }
    }

}
