/*
 * Binds sub-category items to a text view in a load-more list. Each row shows the item's name and
 * its colours follow the item's selection flag. Taps go to the inherited item click listener, and
 * the adapter creates its own presenter.
 */
package com.pelvobex.aroma.ui.shopchaodoi.home.adapter.chaodoisubcategories

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.shoponline.SubCategories
import kotlinx.android.synthetic.main.view_category_text.view.*

class ChaodoiSubCategoriesAdapter :
    LoadMoreAdapter<ChaodoiSubCategoriesAdapterContract.Presenter>(R.layout.view_category_text),
    ChaodoiSubCategoriesAdapterContract.Adapter {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Items of any other BaseItem type are left unbound, so a recycled row keeps whatever it
        // last showed.
        if (items is SubCategories) {
            val categories = items
            val itemView = holder.itemView
            itemView.tvType.text = categories.name

            // The listener is replaced on each bind, so a recycled row reports the item it now
            // shows.
            itemView.tvType.setOnClickListener {
                onItemClickListener.onItemClick(categories)
            }

            // Both branches set text colour and background, so a recycled row never keeps the
            // other state.
            if (categories.isSelect) {
                itemView.tvType.setTextColor(itemView.resources.getColor(R.color.colorWhite))
                itemView.tvType.setBackgroundResource(R.drawable.shape_rounded_bg_red)
            }else {
                itemView.tvType.setTextColor(itemView.resources.getColor(R.color.colorBlack))
                itemView.tvType.setBackgroundResource(R.drawable.shape_rounded_bg_light_grey)
            }
        }

    }

    override fun onCreatePresenter(): ChaodoiSubCategoriesAdapterContract.Presenter {
        return ChaodoiSubCategoriesAdapterPresenter(this)
    }
}
