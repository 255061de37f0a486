/*
 * Shows banners as ViewPager pages, one full-width ImageView each, loading each image with
 * GlideLoader and passing taps to a registered listener. The page count follows bannerList. Each
 * page's ImageView is also its key object, and destroyItem later removes it from the container.
 */
package com.pelvobex.aroma.ui.home.Adapter.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.pelvobex.aroma.model.uimodel.shoponline.Banner
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions

class BannerHomePageAdapter(val context: Context) : PagerAdapter() {

    /**
     * Null counts as zero pages. instantiateItem indexes this list by position, so it must not
     * shrink unless the pager is refreshed.
     */
    var bannerList: MutableList<Banner>? = null
    /**
     * Read when a banner is tapped, not when the page is built, so a listener set later still
     * reaches pages that already exist.
     */
    private var listener: OnItemClickListener? = null
    private var layoutInflater: LayoutInflater? = null

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return bannerList?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // With a WRAP_CONTENT height, this lets the image set its own height from its aspect
        // ratio.
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        bannerList?.let { bannerList ->
            val banner = bannerList[position]
            val options = RequestOptions()
            GlideLoader.load(context, banner.img, options, imageView)
            imageView.setOnClickListener { listener?.onItemClicked(banner) }
        }

        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClicked(banner: Banner)
    }

}
