/*
 * Binds each RecommendModel from the constructor's list to a view_store_recommend row. It resizes
 * the clRecommend container through ResolutionUtils, sets the title text, and uses img and imgtwo
 * as the backgrounds of the banner and profile images. Taps on the container pass the bound entry
 * to the listener from setOnItemClickListener, which is read at tap time, so clicks made before a
 * listener is set are dropped.
 */
package com.pelvobex.aroma.ui.near.descriptions.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.recommend.RecommendModel
import com.pelvobex.aroma.utils.ResolutionUtils
import com.makeramen.roundedimageview.RoundedImageView

class RecommendAdapter(  private val context: Context,private val List: ArrayList<RecommendModel>,
    ) : RecyclerView.Adapter<RecommendAdapter.ViewHolder>() {

    private var onItemClickListener: RecommendAdapter.OnItemClickListener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendAdapter.ViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.view_store_recommend, parent, false)
        return ViewHolder(item)
    }


    override fun onBindViewHolder(holder: RecommendAdapter.ViewHolder, position: Int) {
        // Throws if position lies outside the list, so the list must not shrink without notifying
        // the adapter.
        val data = List[position]

        // Resizing on every bind keeps recycled rows at the same size.
        ResolutionUtils.setViewSize(context,1.35f,1.3f,holder.itemView.findViewById<ConstraintLayout>(R.id.clRecommend))

        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = data.title
        // img and imgtwo are resource IDs handed to setBackgroundResource, so each must name an
        // existing drawable.
        holder.itemView.findViewById<RoundedImageView>(R.id.imvRecommend).setBackgroundResource(data.img)
        holder.itemView.findViewById<ImageView>(R.id.imvProfile).setBackgroundResource(data.imgtwo)

        holder.itemView.findViewById<ConstraintLayout>(R.id.clRecommend).setOnClickListener {
            onItemClickListener?.onItemClicked(data)
        }
    }

    override fun getItemCount(): Int {
        return List.size
    }

    fun setOnItemClickListener(onItemClickListener: RecommendAdapter.OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClicked(recommend: RecommendModel)
    }
}
