/*
 * Loads a URL or a drawable resource into an ImageView with Glide. Failed loads show a store
 * placeholder for load and an icon placeholder for loadicon.
 */
package com.pelvobex.aroma.utils

import android.content.Context
import android.widget.ImageView
import com.pelvobex.aroma.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideLoader {
    /**
     * Glide.with(context) ties the request to that context's lifecycle. The error drawable
     * replaces the image if the URL fails to load.
     */
    fun load(context: Context, url: String, requestOptions: RequestOptions, imageView : ImageView) {
    Glide.with(context)
        .load(url)
        .error(R.drawable.default_store)
        .into(imageView)
}

    /**
     * Takes a resource id instead of a URL. The fallback is the same store drawable.
     */
    fun load(context: Context, image: Int, requestOptions: RequestOptions, imageView : ImageView) {
        Glide.with(context)
            .load(image)
            .error(R.drawable.default_store)
            .into(imageView)
    }

    /**
     * Same as load, except a failure shows the default icon drawable.
     */
    fun loadicon(context: Context, url: String, requestOptions: RequestOptions, imageView : ImageView) {
        Glide.with(context)
            .load(url)
            .error(R.drawable.default_icon)
            .into(imageView)
    }

    fun loadicon(context: Context, image: Int, requestOptions: RequestOptions, imageView : ImageView) {
        Glide.with(context)
            .load(image)
            .error(R.drawable.default_icon)
            .into(imageView)
    }
}
