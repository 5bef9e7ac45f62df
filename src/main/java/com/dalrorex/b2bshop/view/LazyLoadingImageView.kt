/*
 * An image view that hands loading to an image loader. It builds a placeholder from an optional
 * drawable resource and tint, and asks the loader to load the URL into itself.
 */
package com.dalrorex.b2bshop.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.dalrorex.b2bshop.handler.image.factory.ImageLoaderFactory
import com.dalrorex.b2bshop.util.ColorReplaceImageUtil

class LazyLoadingImageView : AppCompatImageView {
    private var mImageUrl: String? = null

    constructor(context: Context)
            : super(context)

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs)

    fun loadImageForUrl(imageUrl: String?, missingImageDrawableResource: Int? = null, missingImageTint:String? = null) {
        mImageUrl = imageUrl

        val placeholder = ColorReplaceImageUtil.createPlaceholderImage(
            context,
            missingImageDrawableResource,
            missingImageTint)
        // A new loader is created on every call rather than kept on the view.
        val imageLoader = ImageLoaderFactory.createImageLoader()
        imageLoader.loadImage(context, this, imageUrl, placeholder)
    }
}
