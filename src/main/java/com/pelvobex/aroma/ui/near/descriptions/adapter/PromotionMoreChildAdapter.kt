/*
 * Shows each PromotionMoreChildModel as a row from view_store_promotion_more with its child title
 * and date, and uses imvchild to choose between hiding the card and drawing an image in it. Every
 * bind resizes the PromotionMore_GroupOne group through ResolutionUtils and wires a click on it to
 * the listener set by setOnItemClickListener. Because rows are recycled, the visibility set in one
 * bind stays until a later bind changes it.
 */
package com.pelvobex.aroma.ui.near.descriptions.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.pelvobex.aroma.R
import com.pelvobex.aroma.mymodel.home.promotion.PromotionMoreChildModel
import com.pelvobex.aroma.utils.ResolutionUtils

class PromotionMoreChildAdapter(val context: Context, private val List: ArrayList<PromotionMoreChildModel>,

) : RecyclerView.Adapter<PromotionMoreChildAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.view_store_promotion_more, parent, false)
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = List?.get(position)
        if (data !== null) {
            // Runs on every bind with the factors 2.14 and 1.5, so recycled rows are given the
            // same size again.
            ResolutionUtils.setViewSize(context,2.14f,1.5f,holder.itemView.findViewById<LinearLayout>(R.id.PromotionMore_GroupOne))
            val tvTitleChild = holder.itemView.findViewById<TextView>(R.id.tvTitleChild)
            tvTitleChild.text = data.titlechild
            val tvDateTimeChild = holder.itemView.findViewById<TextView>(R.id.tvDateTimeChild)
            tvDateTimeChild.text = data.datechild

            // The values 1, 2 and 3 each hide the card in the same way, and no image is set for
            // them.
            if (data.imvchild == 1){
                val cardpromotionmore = holder.itemView.findViewById<CardView>(R.id.cardpromotionmore)
                cardpromotionmore.visibility = View.GONE
            }else if (data.imvchild == 2){
                val cardpromotionmore = holder.itemView.findViewById<CardView>(R.id.cardpromotionmore)
                cardpromotionmore.visibility = View.GONE
            }else if (data.imvchild == 3){
                val cardpromotionmore = holder.itemView.findViewById<CardView>(R.id.cardpromotionmore)
                cardpromotionmore.visibility = View.GONE
            }else{
                // Any other imvchild is passed as a resource ID to setBackgroundResource, so it
                // must name an existing drawable.
                holder.itemView.findViewById<ImageView>(R.id.imvChild).setBackgroundResource(data.imvchild)
                // Views are recycled, so a row that once held a code shows its card again here.
                holder.itemView.findViewById<CardView>(R.id.cardpromotionmore).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvDateTimeChild).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvTitleChild).visibility = View.VISIBLE
            }

            // The listener is read when the tap happens, so one set after binding still gets
            // clicks, and a null listener makes taps do nothing; data is the entry bound to this
            // row.
            holder.itemView.findViewById<LinearLayout>(R.id.PromotionMore_GroupOne).setOnClickListener {
                onItemClickListener?.onItemClicked(data)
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
        fun onItemClicked(promotionmorechild: PromotionMoreChildModel)
    }


}
