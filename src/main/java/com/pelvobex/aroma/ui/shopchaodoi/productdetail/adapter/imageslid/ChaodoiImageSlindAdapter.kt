/*
 * Shows product images in a ViewPager, one ImageView per entry of imageList, each loaded through
 * GlideLoader. Each page's ImageView also serves as its page key, so isViewFromObject compares by
 * identity and destroyItem removes that same view from the container. A null imageList gives zero
 * pages.
 */
package com.pelvobex.aroma.ui.shopchaodoi.productdetail.adapter.imageslid

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.pelvobex.aroma.model.servicemodel.ProductImageModel
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions

class ChaodoiImageSlindAdapter(val context: Context) : PagerAdapter() {
    var imageList: List<ProductImageModel>? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val img = ImageView(container.context)
        img.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // With a WRAP_CONTENT height, adjustViewBounds lets the height follow the image's aspect
        // ratio at full width.
        img.adjustViewBounds = true
        imageList?.let {
            GlideLoader.load(context, it[position].productImage, RequestOptions(), img)
        }
        container.addView(img)
        return img
    }

    override fun getCount(): Int {
        return imageList?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
