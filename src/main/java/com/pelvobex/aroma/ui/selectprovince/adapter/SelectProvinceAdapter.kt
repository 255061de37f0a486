/*
 * Binds province items into a load-more list. Each row shows the province name, and tapping the
 * row passes that ProvinceModel to onItemClickListener. Items that are not ProvinceModel are left
 * unbound. The adapter creates its own presenter and passes itself in.
 */
package com.pelvobex.aroma.ui.selectprovince.adapter

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.model.servicemodel.ProvinceModel

import kotlinx.android.synthetic.main.view_item_province.view.*

class SelectProvinceAdapter : LoadMoreAdapter<SelectProvinceAdapterContract.Presenter>(R.layout.view_item_province),
    SelectProvinceAdapterContract.Adapter {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        (items as? ProvinceModel)?.let { province ->
            with(holder.itemView) {
                txtProvince.text = province.provinceName
                setOnClickListener { onItemClickListener.onItemClick(province) }
            }
        }
    }

    override fun onCreatePresenter(): SelectProvinceAdapterContract.Presenter = SelectProvinceAdapterPresenter(this)
}
