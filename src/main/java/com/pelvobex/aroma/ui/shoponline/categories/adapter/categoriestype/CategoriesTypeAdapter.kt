/*
 * Shows CategoriesType items as rows of the view_categories_type layout, with an image, a name,
 * and a red or plain look set by each item's isSelect flag. The base LoadMoreAdapter calls
 * onCreatePresenter and onBindViewHolder. A row click passes its item to onItemClickListener.
 */
package com.pelvobex.aroma.ui.shoponline.categories.adapter.categoriestype

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.uimodel.shoponline.CategoriesType
import com.pelvobex.aroma.utils.GlideLoader
import com.pelvobex.aroma.utils.ResolutionUtils
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_categories_type.view.*

class CategoriesTypeAdapter : LoadMoreAdapter<CategoriesTypeAdapterContract.Presenter>(R.layout.view_categories_type), CategoriesTypeAdapterContract.Adapter{
    // Gives the presenter this adapter as its Adapter contract.
    override fun onCreatePresenter(): CategoriesTypeAdapterContract.Presenter {
        return CategoriesTypeAdapterPresenter(this)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
       // Items of any other type are skipped, so a recycled row keeps its earlier content.
       if(items is CategoriesType){
           val type = items
           with(holder.itemView){
               ResolutionUtils.setViewSize(context,5f,5f,imvProfile)
               GlideLoader.load(context,type.url,RequestOptions(),imvProfile)
               tvtitle_promotion.text = type.name
              setOnClickListener { onItemClickListener.onItemClick(type) }
               // Both branches set the background and the text colour, so a recycled row never
               // keeps another item's red highlight.
               if(type.isSelect){
                   clCategories.setBackgroundResource(R.drawable.select_catagory_line_red)
                   tvtitle_promotion.setTextColor(resources.getColor(R.color.colorRed))
               }else{
                   clCategories.setBackgroundResource(0)
                   tvtitle_promotion.setTextColor(resources.getColor(R.color.colorBlack))

               }
           }
       }
    }
}
