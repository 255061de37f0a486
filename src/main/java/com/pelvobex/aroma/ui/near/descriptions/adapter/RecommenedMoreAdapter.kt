/*
 * Lists RecommendMoreModel entries in view_store_recommend_more rows, each showing a title, a
 * profile image from imgprofile, a banner image from img, and a new-marker whose visibility
 * follows imglistnew. Rows come from RecyclerView's recycle pool, so every bind sets each of these
 * views again instead of relying on what the inflated layout had. Taps on the Recommenedmore_group
 * container forward the bound entry to the listener set by setOnItemClickListener.
 */
package com.pelvobex.aroma.ui.near.descriptions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.recommend.RecommendMoreModel
import com.makeramen.roundedimageview.RoundedImageView

class RecommenedMoreAdapter(private val List: ArrayList<RecommendMoreModel>
) : RecyclerView.Adapter<RecommenedMoreAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommenedMoreAdapter.ViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.view_store_recommend_more, parent, false)
        return ViewHolder(item)
    }


    override fun onBindViewHolder(holder: RecommenedMoreAdapter.ViewHolder, position: Int) {
        val data = List[position]

        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = data.title
        // The imvBanner view receives both the img background and the FIT_XY scale type below.
        val imvRecommend = holder.itemView.findViewById<RoundedImageView>(R.id.imvBanner)

        // imgprofile is used as a resource ID, so it must name an existing drawable.
        holder.itemView.findViewById<ImageView>(R.id.imvProfile).setBackgroundResource(data.imgprofile)

        imvRecommend.setBackgroundResource(data.img)
        imvRecommend.scaleType = ImageView.ScaleType.FIT_XY

        // A value of 1 hides the marker while keeping its space; any other value shows it again,
        // since a recycled row may have hidden it for its previous item.
        if (data.imglistnew == 1){
            val  tvNew= holder.itemView.findViewById<LinearLayout>(R.id.tvNew)
            tvNew.visibility = View.INVISIBLE
        } else holder.itemView.findViewById<LinearLayout>(R.id.tvNew).visibility = View.VISIBLE

        // The lambda captures this row's entry and reads the listener only when tapped, so with no
        // listener set the tap is ignored.
        holder.itemView.findViewById<ConstraintLayout>(R.id.Recommenedmore_group).setOnClickListener {
            onItemClickListener?.onItemClicked(data)
        }
    }

    override fun getItemCount(): Int {
        return List.size
    }


    fun setOnItemClickListener(onItemClickListener: RecommenedMoreAdapter.OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClicked(recommendmore: RecommendMoreModel)
    }


}
