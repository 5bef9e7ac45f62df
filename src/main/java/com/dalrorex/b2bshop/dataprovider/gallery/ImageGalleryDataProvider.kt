/*
 * Read-only, index-based access to an ordered image list plus an optional placeholder color.
 */
package com.dalrorex.b2bshop.dataprovider.gallery

import java.net.URL

interface ImageGalleryDataProvider {
    fun imageCount(): Int
    fun urlForIndex(index: Int): URL?
    fun getPlaceholderColor(): String?
}
