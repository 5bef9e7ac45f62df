/*
 * Parses URL strings once at construction and serves the successfully parsed ones by index, with
 * the placeholder color passed through unchanged.
 */
package com.dalrorex.b2bshop.dataprovider.gallery

import android.util.Log
import java.net.MalformedURLException
import java.net.URL

class ImageGalleryDataProviderImpl(urlList: List<String>, private val placeholderColor: String?) : ImageGalleryDataProvider {

    override fun getPlaceholderColor(): String? {
        return placeholderColor
    }

    private val mUrlList: MutableList<URL> = mutableListOf()

    /**
     * A malformed string is logged and skipped, so indexes shift: from three inputs with the
     * second bad, index 1 returns the third URL and imageCount() is 2.
     */
    init {
        for (urlString in urlList) {
            var url: URL? = null
            try {
                url = URL(urlString)
            } catch (e: MalformedURLException) {
                Log.e(javaClass.simpleName, "Failed to convert URL from String: $urlString")
            }

            if (url != null) {
                mUrlList.add(url)
            }
        }
    }

    override fun imageCount(): Int {
        return mUrlList.size
    }

    override fun urlForIndex(index: Int): URL? {
        // Out-of-range indexes, negative ones included, return null instead of throwing.
        return if (index >= 0 && index < mUrlList.size) {
            mUrlList[index]
        } else {
            null
        }
    }
}
