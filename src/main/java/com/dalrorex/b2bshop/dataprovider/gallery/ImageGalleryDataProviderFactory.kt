/*
 * Creates a gallery provider from raw URL strings, leaving parsing and filtering to the
 * implementation.
 */
package com.dalrorex.b2bshop.dataprovider.gallery

object ImageGalleryDataProviderFactory {

    fun createImageGalleryDataProvider(urlList: List<String>, placeholderColor: String?): ImageGalleryDataProvider {
        return ImageGalleryDataProviderImpl(urlList, placeholderColor)
    }

}
