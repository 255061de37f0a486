/*
 * Shows each entry of a caller-assigned cart list as a product row, setting the row's image
 * background, title and price from the model. The list is a public mutable property that is read
 * directly on every bind and count, so a caller that replaces or edits it must notify the adapter
 * itself.
 */
package com.pelvobex.aroma.custom.dialog.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.cart.CartShopOnlineDialogModel
import kotlinx.android.synthetic.main.view_add_product_to_cart.view.*

class ProductDetailAdapter(private val context: Context) :
    RecyclerView.Adapter<ProductDetailAdapter.ViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null
    var cartShopOnline: java.util.ArrayList<CartShopOnlineDialogModel>? = null
    private var focusedItem = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The non-null assertion relies on getItemCount returning 0 while the list is null, so
        // positions are only requested once a list has been assigned.
        val model = cartShopOnline!![position]
        holder.itemView.imvProduct.setBackgroundResource(model.img)
        with(holder.itemView.tvTitle_product) { text = model.title }
        with(holder.itemView.tv_home_price) { text = model.price }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_add_product_to_cart,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return if (cartShopOnline != null) {
            cartShopOnline!!.size
        } else 0
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v)


    interface OnItemClickListener {
        fun onItemClicked(cart: CartShopOnlineDialogModel)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

}
