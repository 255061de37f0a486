/*
 * Binds ValueProductOption rows in the view_option layout: it shows each value, styles the row by
 * its selection flag, and hands clicks to onItemClickListener. The presenter comes from
 * onCreatePresenter.
 */
package com.pelvobex.aroma.dialog.addcard.adapter.option

import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.dialog.addcard.adapter.option.OptionAdapterContract.Adapter
import com.pelvobex.aroma.dialog.addcard.adapter.option.OptionAdapterContract.Presenter
import com.pelvobex.aroma.model.uimodel.shoponline.ValueProductOption
import kotlinx.android.synthetic.main.view_option.view.*

class OptionAdapter : LoadMoreAdapter<Presenter>(R.layout.view_option), Adapter {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Items of any other type get no text, style or click listener set.
        when (items) {
            is ValueProductOption ->{
                holder.itemView.apply {

                    txtOption.text = items.value

                    // isSelect must not be null, or this throws. Both branches set the background
                    // and the text colour, so a recycled view never keeps the previous row's
                    // style.
                    if (items.isSelect!!) {
                        txtOption.setBackgroundResource(R.drawable.shape_rounded_bg_red)
                        txtOption.setTextColor(resources.getColor(R.color.colorWhite))
                    } else {
                        txtOption.setBackgroundResource(R.drawable.shape_rounded_bg_white_stroke_gray)
                        txtOption.setTextColor(resources.getColor(R.color.colorBlack))
                    }

                    // The adapter passes the clicked item on but never changes isSelect itself.
                    // The row's style changes only when the listener updates the data and the row
                    // is bound again.
                    setOnClickListener {
                        onItemClickListener.onItemClick(items)
                    }

                }
            }

        }
    }

    override fun onCreatePresenter(): Presenter {
        return OptionAdapterPresenter(this)
    }

}
