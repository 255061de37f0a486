/*
 * Shows recently viewed online-shop items held in the mutable lastwatching property. Each row is
 * inflated from view_profile_shop_online_last_watching and filled with image, title, reduced price
 * and price. While lastwatching is null the count is 0, so onBindViewHolder is never called. After
 * assigning a list, the caller has to notify the adapter before the rows appear.
 */
package com.pelvobex.aroma.ui.myprofile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.profile.informationperson.LastWatchingShopOnlineModel
import java.util.ArrayList

class LastWatchingShopOnlineAdapter (private val context: Context): RecyclerView.Adapter<LastWatchingShopOnlineAdapter.ViewHolder>() {
    var lastwatching: ArrayList<LastWatchingShopOnlineModel>?=null
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_profile_shop_online_last_watching,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Safe to index because RecyclerView only asks for positions below getItemCount, which
        // reads this same list.
        val model = lastwatching!![position]
        holder.itemView.findViewById<ImageView>(R.id.imvDisplay).setImageResource(model.img)
        holder.itemView.findViewById<TextView>(R.id.tvTitleHead).text = model.title
        holder.itemView.findViewById<TextView>(R.id.tv_home_price_reduce).text = model.priecreduce
        holder.itemView.findViewById<TextView>(R.id.tv_home_price).text = model.price
    }
    /**
     * A null list counts as 0 rows rather than throwing.
     */
    override fun getItemCount()= lastwatching?.size ?:0

}
