/*
 * Glide helpers that crop images into a circle or round their corners.
 */
package com.pelvobex.aroma.utils

import android.content.Context
import android.widget.ImageView
import com.pelvobex.aroma.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class ImageGlide {
    /**
     * Only this URL variant sets an error image. A failed load shows the app logo.
     */
    fun setCircleImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .apply(RequestOptions().circleCrop())
            .error(R.drawable.img_logo_coffee2u)
            .into(imageView)
    }

    /**
     * The resource-id variant sets no error image.
     */
    fun setCircleImage(context: Context, image: Int, imageView: ImageView) {
        Glide.with(context)
            .load(image)
            .apply(RequestOptions().circleCrop())
            .into(imageView)
    }

    /**
     * FitCenter runs before RoundedCorners, so the corners are rounded on the already scaled
     * image. The radius comes from a dimension resource converted to whole pixels.
     */
    fun setRoundedCornerImage(context: Context, url: String, myImageView: ImageView) {
        val radius = context.resources.getDimensionPixelSize(R.dimen.corner_radius_normal)
        Glide.with(context)
            .load(url)
            .apply(RequestOptions().transforms(FitCenter(), RoundedCorners(radius)))
            .into(myImageView)
    }
}
