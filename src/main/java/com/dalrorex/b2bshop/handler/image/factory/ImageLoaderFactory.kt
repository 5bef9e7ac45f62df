/*
 * Hands out the ImageLoader implementation, a new GlideImageLoader on each call.
 */
package com.dalrorex.b2bshop.handler.image.factory

import com.dalrorex.b2bshop.handler.image.GlideImageLoader
import com.dalrorex.b2bshop.handler.image.ImageLoader

object ImageLoaderFactory {

    fun createImageLoader(): ImageLoader {
        return GlideImageLoader()
    }
}
