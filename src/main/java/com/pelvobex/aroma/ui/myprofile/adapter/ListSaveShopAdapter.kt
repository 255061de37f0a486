/*
 * Binds a nullable list of ListSaveModel items to rows inflated from
 * view_shop_online_profile_save_list. Each row gets a title and a background image. A caller
 * assigns Listsave and may register an OnItemClickListener. Once a row is bound, a click on its
 * SaveListmore_group passes that row's model to the listener. While Listsave is null, the adapter
 * reports zero items and binds nothing.
 */
package com.pelvobex.aroma.ui.myprofile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.profile.informationperson.ListSaveModel

import kotlinx.android.synthetic.main.view_shop_online_profile_save_list.view.*

class ListSaveShopAdapter(private val context: Context) :
        RecyclerView.Adapter<ListSaveShopAdapter.ViewHolder>() {
    // Null until a caller assigns it, and this class sends no change notification when it is
    // replaced.
    var Listsave: ArrayList<ListSaveModel>? = null
    // Optional. While it is unset, row clicks do nothing.
    private var onItemClickListener: OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_shop_online_profile_save_list, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Listsave?.let {
            val model = it[position]
            holder.itemView.tvTitleHead.text = model.title
            holder.itemView.imvRewardfirst.setBackgroundResource(model.img)
            // A tvNew of 0 makes imv_listsave visible. No other value changes its visibility here.
            if (model.tvNew == 0) {
                holder.itemView.imv_listsave.visibility = View.VISIBLE
            }
            holder.itemView.SaveListmore_group.setOnClickListener(object :
                    View.OnClickListener {
                // The listener is read when the click happens, so a listener registered after
                // binding still receives clicks for rows already on screen.
                override fun onClick(view: View?) {
                    if (onItemClickListener != null) {
                        onItemClickListener!!.onItemClicked(model)
                    }
                }

            })
        }

    }

    override fun getItemCount() = Listsave?.size ?: 0

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClicked(listsave: ListSaveModel)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
