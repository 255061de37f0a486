/*
 * A RecyclerView adapter that shows each FollowingRecommendModel as a card. onCreateViewHolder
 * inflates view_store_recommend, and onBindViewHolder fills that view straight from
 * dataSet[position], so the adapter holds no copy of the list. Taps on the card go to whatever
 * listener setOnItemClickListener stored last.
 */
package com.pelvobex.aroma.ui.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.news.FollowingRecommendModel
import com.pelvobex.aroma.utils.ResolutionUtils
import kotlinx.android.synthetic.main.view_store_recommend.view.*

/**
 * Store cards of the news "Following" tab, in the same row as RecommendAdapter: a title, a cover
 * from img and a profile image from imgtwo, both drawable resource ids.
 */
class FollowingRecommendAdapter(
    private val dataSet: ArrayList<FollowingRecommendModel>
) : RecyclerView.Adapter<FollowingRecommendAdapter.ViewHolder>() {

    // Stays null until a listener is set; taps before that do nothing.
    private var onItemClickListener: OnItemClickListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.view_store_recommend, parent, false)
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataSet[position]
        with(holder.itemView) {
            // Width is the screen width divided by 1.35 and height is the screen width divided by
            // 1.3. For example, a 1080 px screen gives 800 px by 830 px (1080 / 1.3 = 830.7,
            // truncated).
            ResolutionUtils.setViewSize(context, 1.35f, 1.3f, clRecommend)

            tvTitle.text = data.title
            // Both images are set as backgrounds from resource ids, so img and imgtwo must be
            // drawable ids, not URLs.
            imvRecommend.setBackgroundResource(data.img)
            imvProfile.setBackgroundResource(data.imgtwo)

            // The listener is read when the tap happens, so a listener set after binding still
            // receives the click.
            clRecommend.setOnClickListener {
                onItemClickListener?.onItemClicked(data)
            }
        }
    }

    override fun getItemCount(): Int = dataSet.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClicked(model: FollowingRecommendModel)
    }
}
