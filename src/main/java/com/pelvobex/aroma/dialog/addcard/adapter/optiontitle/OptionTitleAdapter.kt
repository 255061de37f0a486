/*
 * Shows each option group as a title row with a nested horizontal list of option values. Binding
 * an AllOption takes its first entry as the TitleProductOption and shows its title. It then builds
 * a new OptionAdapter whose item clicks go to the AddCartDialog. setOnItemClick must run before
 * any row is bound, because binding reads the lateinit dialog field.
 */
package com.pelvobex.aroma.dialog.addcard.adapter.optiontitle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.dialog.addcard.AddCartDialog
import com.pelvobex.aroma.dialog.addcard.adapter.option.OptionAdapter
import com.pelvobex.aroma.dialog.addcard.adapter.optiontitle.OptionTitleAdapterContract.Adapter
import com.pelvobex.aroma.dialog.addcard.adapter.optiontitle.OptionTitleAdapterContract.Presenter
import com.pelvobex.aroma.model.uimodel.shoponline.AllOption
import com.pelvobex.aroma.model.uimodel.shoponline.TitleProductOption
import com.pelvobex.aroma.utils.toBaseItem
import kotlinx.android.synthetic.main.view_option_title.view.*

class OptionTitleAdapter : LoadMoreAdapter<Presenter>(R.layout.view_option_title), Adapter {

    // Holds only the adapter built by the latest bind. Each bind replaces it, so it never refers
    // to the adapters of earlier rows.
    private lateinit var optionAdapter: OptionAdapter
    private lateinit var addCartDialog: AddCartDialog

    fun setOnItemClick(addCartDialog: AddCartDialog) {
        this.addCartDialog = addCartDialog
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        when (items) {
            is AllOption -> {
                holder.itemView.apply {
                // The first entry of allOption must be a TitleProductOption. An empty list or an
                // entry of another type throws here.
                val titleProductOption = items.allOption[0] as TitleProductOption

                txtOptionTitle.text = titleProductOption.title

                // Each bind creates its own nested adapter and layout manager, so a recycled row
                // drops the options it showed before.
                optionAdapter = OptionAdapter()
                optionAdapter.onItemClickListener = addCartDialog
                rvProductOption.layoutManager = LinearLayoutManager (rvProductOption.context, LinearLayoutManager.HORIZONTAL, false)
                rvProductOption.adapter = optionAdapter
                // option must not be null. Its entries are converted to BaseItem to fill the
                // nested list, and notifyDataSetChanged then redraws that list.
                optionAdapter.addItems(titleProductOption.option!!.toBaseItem())
                optionAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreatePresenter(): Presenter {
        return OptionTitleAdapterPresenter(this)
    }
}
