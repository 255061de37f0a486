/*
 * Binds drink recipe items into the rows of a load-more list. Each row gets a cover image sized
 * through a ratio helper, a title, and a hidden detail line. Tapping a row hands its model to the
 * adapter's item click listener. The adapter builds its own presenter and passes itself in, so the
 * presenter can drive it through the contract.
 */
package com.pelvobex.aroma.ui.shoponline.home.adapter.drinkrecipe

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.DrinkRecip
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.ResolutionUtils
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_drink.view.*

class DrinkRecipeAdapter : LoadMoreAdapter<DrinkRecipeAdapterContract.Presenter>(R.layout.view_drink),
    DrinkRecipeAdapterContract.Adapter {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {

        // Any item that is not a DrinkRecip returns without binding, so that row keeps whatever
        // its recycled view last showed.
        val model: DrinkRecip = items as? DrinkRecip ?: return

        holder.itemView.run {
            ResolutionUtils.setViewSize(
                context,
                1.5f,
                2.5f,
                imvDisplay
            )
            GlideLoader.load(context, model.cover, RequestOptions(), imvDisplay)
            tv_title.text = model.title
            // Set on every bind because views are recycled, so the detail line stays hidden
            // whichever row used the view before.
            tv_title_detail.visibility = View.GONE

            // The listener is read only when a tap happens, so it must be assigned before a row is
            // clicked.
            setOnClickListener { onItemClickListener.onItemClick(model) }
        }
    }

    override fun onCreatePresenter(): DrinkRecipeAdapterContract.Presenter {
        return DrinkRecipeAdapterPresenter(
            this
        )
    }
}
