/*
 * Binds recommendation rows for a load-more list. Each item that is a RecommendFirebaseModel has
 * its image, title and description drawn onto the row, and a click on the row goes to the
 * inherited item listener. The adapter's presenter comes from onCreatePresenter.
 */
package com.pelvobex.aroma.ui.home.Adapter.recommend

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.RecommendFirebaseModel
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.isLangThai
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_home_recommend.view.*

class RecommendHomeAdapter :
    LoadMoreAdapter<RecommendHomeContract.Presenter>(R.layout.view_home_recommend),
    RecommendHomeContract.Adapter {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {

        // Items of any other BaseItem type fall through the when, so this method leaves their row
        // untouched.
        when (items) {
            is RecommendFirebaseModel -> {
                holder.itemView.run {

                    GlideLoader.load(
                        context,
                        items.image ?: "",
                        RequestOptions(),
                        imv_recommend
                    )
                    // Both the title and the description switch on isLangThai(context): true picks
                    // name and description, and false picks name_en and description_en.
                    tv_title.text = if (isLangThai(context)) items.name else items.name_en
                    tv_des.text = if (isLangThai(context)) items.description else items.description_en
                    // The listener is set again on every bind, so a recycled row reports the item
                    // it was last bound to.
                    setOnClickListener {
                        onItemClickListener.onItemClick(items)
                    }
                }
            }
        }
    }

    override fun onCreatePresenter(): RecommendHomeContract.Presenter = RecommendHomePresenter(this)
}
