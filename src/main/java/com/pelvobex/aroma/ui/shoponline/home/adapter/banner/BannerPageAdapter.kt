/*
 * Supplies a ViewPager with one full-width image page per banner, loads each image through
 * GlideLoader and passes taps on a page to the registered listener. Each page is a plain ImageView
 * that also serves as its own page key, so adding, matching and removing pages all work on that
 * one view object.
 */
package com.pelvobex.aroma.ui.shoponline.home.adapter.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.pelvobex.aroma.model.uimodel.shoponline.Banner
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions

class BannerPageAdapter(val context: Context) : PagerAdapter() {

    /**
     * Pages are taken from this list, and while it is null the pager sees zero pages.
     */
    var bannerList: List<Banner>? = null

    interface OnItemClickListener {
        fun onItemClicked(banner: Banner)
    }

    private var listener: OnItemClickListener? = null

    /**
     * Builds the page at this index, attaches it to the container and returns the same view as the
     * key that the pager later passes to isViewFromObject and destroyItem.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageView.layoutParams = params
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The image and click handler are set only when a list is present, and position must be
        // below the list size.
        bannerList?.let {
            val banner = it[position]

            //  load banner image
            val requestOptions = RequestOptions()
            GlideLoader.load(context, banner.img, requestOptions, imageView)

            //  set click listener for each Image
            imageView.setOnClickListener {
                // Each page captures its own banner, and taps do nothing until
                // setOnItemClickListener has been called.
                listener?.onItemClicked(banner)
            }
        }
        container.addView(imageView)
        return imageView
    }

    override fun getCount(): Int {
        return bannerList?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // A plain identity check is enough because instantiateItem returns the view itself as the
        // key.
        return view === `object`
    }
}
