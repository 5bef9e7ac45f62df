/*
 * Loads an image URL into an ImageView with Glide, scaled to fit inside the view. An
 * ImagePlaceholderDrawable shows while loading, and the given drawable shows when loading fails or
 * the URL is null.
 */
package com.dalrorex.b2bshop.handler.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalrorex.b2bshop.view.ImagePlaceholderDrawable

class GlideImageLoader : ImageLoader {

    override fun loadImage(context: Context, imageView: ImageView, url: String?, missingImageDrawable: Drawable?) {
        val options = RequestOptions()
            .centerInside()
            .placeholder(ImagePlaceholderDrawable(context))
            .error(missingImageDrawable)
            .fallback(missingImageDrawable)
        Glide.with(context)
            .load(url)
            .apply(options)
            .into(imageView)
    }
}
