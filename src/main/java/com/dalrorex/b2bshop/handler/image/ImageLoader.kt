/*
 * Declares loading a possibly null URL into an ImageView, with an optional missing-image drawable
 * that defaults to null.
 */
package com.dalrorex.b2bshop.handler.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

interface ImageLoader {

    fun loadImage(context: Context, imageView: ImageView, url: String?, missingImageDrawable: Drawable? = null)
}
