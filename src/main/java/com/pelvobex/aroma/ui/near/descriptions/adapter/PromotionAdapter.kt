/*
 * Binds PromotionModel entries into view_store_promotion rows. The row's Promotion_Group container
 * is sized through ResolutionUtils.setViewSize, and the title is set. img and imgtwo become the
 * background drawables of the rounded main image and the circular profile image. Clicks on the
 * container go to an optional listener. The context given at construction is used only for the
 * sizing call.
 */
package com.pelvobex.aroma.ui.near.descriptions.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.promotion.PromotionModel
import com.pelvobex.aroma.utils.ResolutionUtils
import com.makeramen.roundedimageview.RoundedImageView
import de.hdodenhof.circleimageview.CircleImageView

class PromotionAdapter(private val context: Context, private val list: ArrayList<PromotionModel>) : RecyclerView.Adapter<PromotionAdapter.ViewHolder>() {

    private var onItemClickListener: PromotionAdapter.OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClicked(promotion: PromotionModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item =  list[position]
        val layLayoutPromotion = holder.itemView.findViewById<ConstraintLayout>(R.id.Promotion_Group)
        // This runs on every bind with the factors 2.14 and 1.60. They differ from the 2.18 and
        // 2.20 that NearByAdapter passes for its rows.
        ResolutionUtils.setViewSize(context, 2.14f,1.60f,layLayoutPromotion)
        val titlePromotion = holder.itemView.findViewById<TextView>(R.id.tvtitle_promotion)
        titlePromotion.text = item.title
        holder.itemView.findViewById<RoundedImageView>(R.id.imvPromotion).setBackgroundResource(item.img)
        // imgtwo has to be a drawable resource ID, because it is passed to setBackgroundResource
        // on the CircleImageView.
        holder.itemView.findViewById<CircleImageView>(R.id.imvProfile).setBackgroundResource(item.imgtwo)
        // The same Promotion_Group used for sizing takes the click. The lambda captures this
        // bind's item and does nothing while no listener is set.
        holder.itemView.findViewById<ConstraintLayout>(R.id.Promotion_Group).setOnClickListener {
            this.onItemClickListener?.onItemClicked(item)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_store_promotion, parent, false)
        return ViewHolder(itemView)
    }
    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Replaces any earlier listener. Rows that are already bound read the field at click time, so
     * they use the new listener.
     */
    fun setOnItemClickListener(onItemClickListener: PromotionAdapter.OnItemClickListener){
        this.onItemClickListener = onItemClickListener
    }
}
