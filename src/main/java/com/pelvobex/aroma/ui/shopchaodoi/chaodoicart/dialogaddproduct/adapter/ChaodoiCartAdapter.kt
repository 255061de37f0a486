/*
 * Binds each CartItem row of the cart list by loading its image, showing name, formatted price,
 * quantity and options, and wiring the row's buttons. Quantity changes and the delete flag are
 * written into the CartItem itself before onItemClickListener is called, so the listener reads the
 * new state from the item. showIconDelete switches a row between checkbox selection with swiping
 * locked and normal swipe-to-remove.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.model.uimodel.shoponline.CartItem
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.view_product_cart_chaodoi.view.*

import timber.log.Timber

class ChaodoiCartAdapter : LoadMoreAdapter<ChaodoiCartAdapterContract.Presenter>(R.layout.view_product_cart_chaodoi),
    ChaodoiCartAdapterContract.Adapter {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // Items that are not a CartItem are left unbound.
        if (items is CartItem) {
            val item = items
            holder.itemView.let {
                // With adjustViewBounds and FIT_CENTER the whole image fits the view at its own
                // aspect ratio.
                it.imvProduct.adjustViewBounds = true
                it.imvProduct.scaleType = ImageView.ScaleType.FIT_CENTER
                GlideLoader.loadicon(it.context, item.image, RequestOptions(), it.imvProduct)

                it.tvTitleProduct.text = item.productName
                it.tv_home_price.text = FunctionCustoms().priceTagFormat(item.price)
                it.txtQty.text = item.qty.toString()

                it.tvProductOption.visibility = View.VISIBLE
                it.tvProductOption.text = item.options
                // In selection mode the swipe layout is closed and locked, so the row can't be
                // swiped open while the checkbox shows.
                if (item.showIconDelete) {
                    Timber.e ("show false if " + item.showIconDelete)
                    it.swipeRemoveProduct.close(true)
                    it.swipeRemoveProduct.setDragLocked(true)
                    it.imgDelete.visibility = View.VISIBLE
                    it.flDeleteProduct.visibility = View.VISIBLE
                } else {
                    Timber.e ("show false else " + item.showIconDelete)
                    it.swipeRemoveProduct.setDragLocked(false)
                    it.imgDelete.visibility = View.GONE
                    it.imgDelete.isChecked = false
                    it.flDeleteProduct.visibility = View.VISIBLE
                }

                // Listeners are set again on every bind, so each one captures the item this
                // recycled row shows now.
                it.imgReduceProduct.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Quantity never goes below 1 here: at qty 1 a tap does nothing and no
                        // callback fires, while qty 3 becomes 2 and the item is reported.
                        if (item.qty > 1) {
                            item.qty = item.qty - 1
                            onItemClickListener.onItemClick(item)
                        }
                    }
                })


                it.imgAddProduct.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // At or above qty_max the quantity is left as is and the stock callback
                        // fires, e.g. qty 5 with qty_max 5 stays 5.
                        if (item.qty >= item.qty_max) {
                            // Callback
                            onItemClickStock.onItemClick()
                        } else {
                            item.qty = item.qty + 1
                            onItemClickListener.onItemClick(item)
                        }
                    }
                })

                it.flDeleteProduct.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // isDelete is set before the callback, which lets the listener tell a
                        // removal from a quantity change on the same item.
                        item.isDelete = true
                        onItemClickListener.onItemClick(item)
                    }
                })

                it.imgDelete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Passes the original BaseItem together with the checkbox state as read
                        // when the tap is handled.
                        onItemClickListeners.onItemClickDelete(items, it.imgDelete.isChecked)
                    }
                })
            }
        }
    }

    /**
     * Creates the presenter bound to this adapter.
     */
    override fun onCreatePresenter(): ChaodoiCartAdapterContract.Presenter = ChaodoiCartAdapterPresenter(this)
}
