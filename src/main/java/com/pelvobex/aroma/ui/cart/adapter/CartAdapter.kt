/*
 * Binds each cart row from a CartItem: product image, name, SKU, formatted price, quantity and the
 * optional options text. It also switches the row between swipe-to-delete mode and a checkbox
 * delete mode. The quantity buttons, the delete area and the checkbox each change the bound item
 * in place, then pass that same item to onItemClickListener, which reads the new qty or delete
 * flags from it.
 */
package com.pelvobex.aroma.ui.cart.adapter

import androidx.core.view.isGone
import androidx.core.view.isVisible

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.base.adapter.loadmore.LoadMoreAdapter
import com.pelvobex.aroma.base.model.BaseItem
import com.pelvobex.aroma.custom.FunctionCustoms
import com.pelvobex.aroma.model.uimodel.shoponline.CartItem
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.view_product_cart.view.*

class CartAdapter : LoadMoreAdapter<CartAdapterContract.Presenter>(R.layout.view_product_cart),
    CartAdapterContract.Adapter {
    // The presenter is given this adapter, which it holds as its CartAdapterContract.Adapter side.
    override fun onCreatePresenter(): CartAdapterContract.Presenter = CartAdapterPresenter(this)


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, items: BaseItem, position: Int) {
        // A row whose item is not a CartItem is left as it was, and no listeners are set on it.
        if (items is CartItem) {
            with(holder.itemView) {
                val item = items
                GlideLoader.load(
                    context,
                    item.image,
                    RequestOptions(),
                    imvProduct
                )
                tvTitleProduct.text = item.productName
                tvTitleSKU.text = item.itemid ?: ""
                tv_home_price.text = FunctionCustoms().priceTagFormat(item.price)

                txtQty.text = item.qty.toString()

                if (item.options != null) {
                    tvProductOption.isVisible = true
                    tvProductOption.text = item.options
                }

                //Delete
                if (item.showIconDelete) {
                    // In checkbox mode the swipe row is closed and dragging is locked, so the
                    // checkbox takes the place of flDeleteProduct.
                    swipeRemoveProduct.close(true)
                    swipeRemoveProduct.setDragLocked(true)

                    cbDelete.isVisible = true
                    flDeleteProduct.isGone = true
                } else {
                    // Otherwise swiping is allowed again and the checkbox is hidden, so deleting
                    // goes through flDeleteProduct.
                    swipeRemoveProduct.setDragLocked(false)
                    cbDelete.isVisible = false
                    flDeleteProduct.isVisible = true
                }

                imgReduceProduct.setOnClickListener {
                    // Quantity never drops below 1 here: at qty 1 a tap does nothing and the
                    // listener is not called, while qty 3 becomes 2.
                    if (item.qty > 1) {
                        item.qty--
                        item.isDelete = false

                        // Changing quantity clears both delete flags before the listener is told
                        // of the change; unticking the box clears the tick through its listener.
                        cbDelete.isChecked = false
                        onItemClickListener.onItemClick(item)
                    }
                }
                imgAddProduct.setOnClickListener {
                    // No upper bound is applied, so qty 5 simply becomes 6 before the listener is
                    // called.
                    item.qty++
                    item.isDelete = false

                    cbDelete.isChecked = false
                    onItemClickListener.onItemClick(item)
                }

                flDeleteProduct.setOnClickListener {
                    // isDelete is set only here and is cleared by either quantity button.
                    item.isDelete = true
                    onItemClickListener.onItemClick(item)
                }
                // Setting the listener on each bind replaces the one left by an earlier item bound
                // to this recycled view.
                cbDelete.setOnCheckedChangeListener { buttonView, isChecked ->
                    // Only a change of the row's tick is passed on.
                    if (item.isDeleteShopOnLine != isChecked) {
                        item.isDeleteShopOnLine = isChecked
                        onItemClickListener.onItemClick(item)
                    }
                }
                try {
                    // The listener is attached first, but restoring the saved state here is no
                    // change of the tick, so nothing is passed to onItemClick.
                    cbDelete.isChecked = item.isDeleteShopOnLine
                } catch (exception: Exception) {
                    // A failure while restoring the tick is only printed, and binding of the row
                    // still finishes.
                    exception.printStackTrace()
                }
            }
        }

    }
}
