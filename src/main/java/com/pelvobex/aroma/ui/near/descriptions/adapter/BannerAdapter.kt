/*
 * Supplies a ViewPager with one ImageView page per BannerModel in dao, loading the model's image
 * through GlideLoader. The pager builds pages in instantiateItem, matches them to keys by identity
 * in isViewFromObject, and removes them in destroyItem. dao has to be set before the pager asks
 * for pages.
 */
package com.pelvobex.aroma.ui.near.descriptions.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.pelvobex.aroma.mymodel.home.banner.BannerModel
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions

class BannerAdapter(val context: Context) : PagerAdapter() {
    /**
     * Stays null until assigned. While it is null, getCount reports zero pages.
     */
    var dao: ArrayList<BannerModel>? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = ImageView(container.context)
        view.adjustViewBounds = true
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // This is set after CENTER_CROP above, so FIT_XY is the scale type that takes effect.
        view.scaleType = ImageView.ScaleType.FIT_XY
        // When dao is null this is skipped and the page stays an empty ImageView.
        this.dao?.let {
            GlideLoader.load(
                container.context, it[position].img,
                RequestOptions(),
                view
            )
        }
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return this.dao?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This matches because instantiateItem returns the page view itself as its key object.
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    fun getCountItem(): Int {
        // Unlike getCount, this throws NullPointerException when dao is null.
        return this.dao!!.size
    }

}
