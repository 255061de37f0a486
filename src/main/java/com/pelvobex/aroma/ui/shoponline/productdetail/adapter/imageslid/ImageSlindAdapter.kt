/*
 * Shows a product's images as pager pages, one full-width ImageView for each entry of imageList.
 * The pager calls instantiateItem to build and attach a page, keys the page by the returned view
 * itself, and destroyItem removes that same view.
 */
package com.pelvobex.aroma.ui.shoponline.productdetail.adapter.imageslid

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.pelvobex.aroma.model.servicemodel.ProductImageModel
import com.pelvobex.aroma.utils.GlideLoader
import com.bumptech.glide.request.RequestOptions

class ImageSlindAdapter(val context: Context) : PagerAdapter() {

    /**
     * When this is null the page count is 0, and no pages are built.
     */
    var imageList : List<ProductImageModel>? = null



    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The identity check works because instantiateItem returns the page view as its key.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With a WRAP_CONTENT height, this lets the height follow the image's aspect ratio.
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE

        imageList?.let {
            // The position is below the list size because getCount reports that size.
            val model = it[position]
            GlideLoader.load(context, model.productImage, RequestOptions(), imageView)
        }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)

    }

    override fun getCount(): Int {
        return imageList?.size ?: 0
    }

}
