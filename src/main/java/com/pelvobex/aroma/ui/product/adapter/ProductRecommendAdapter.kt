/*
 * Binds product cards for a recommendation list. Each card shows a title, an image resource and a
 * price, plus a reduced price only when one is present. A tap anywhere on the card group passes
 * the whole bound ProductShopModel to an optional listener. Before the texts are set, every bind
 * first sizes the card group through ResolutionUtils, using the Context given to the constructor.
 */
package com.pelvobex.aroma.ui.product.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.shop.ProductShopModel
import com.pelvobex.aroma.utils.ResolutionUtils

class ProductRecommendAdapter internal constructor(val context: Context, list: ArrayList<ProductShopModel>) :
    RecyclerView.Adapter<ProductRecommendAdapter.ViewHolder>() {
    private var height = 0
    private val List: ArrayList<ProductShopModel>
    internal var onItemClickListener: OnItemClickListener? = null

    init {
        List = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_product_recommend, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val productshop = List[position]
        // This runs on every bind, including for recycled holders, with the fixed factors 2.14f
        // and 1.39f applied to the card group.
        ResolutionUtils.setViewSize(
            context, 2.14f,
            1.39f, holder.itemView.findViewById<ConstraintLayout>(R.id.product_detail_Group)
        )
        holder.itemView.findViewById<TextView>(R.id.tvTitle_productshop_detail).text = productshop.title

        holder.itemView.findViewById<ImageView>(R.id.img_view_productshop_detail).setImageResource(productshop.img)

        // Only an exactly empty priceReduce hides the view; any other value, including spaces,
        // shows it. Both branches set visibility because a recycled holder may still have the
        // other state from an earlier item.
        if (productshop.priceReduce == "") {
            holder.itemView.findViewById<TextView>(R.id.tv_home_price_reduce).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_home_price_reduce).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_home_price_reduce).text = productshop.priceReduce
        }
        holder.itemView.findViewById<TextView>(R.id.tv_home_price).text = productshop.Price


        // The tap target is the whole card group, and the click reports the model bound at this
        // position. With no listener set, taps do nothing.
        holder.itemView.findViewById<ConstraintLayout>(R.id.product_detail_Group).setOnClickListener{
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClicked((productshop))
            }
        }
    }

    override fun getItemCount(): Int {
        return List.size
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClicked(productshop: ProductShopModel)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
