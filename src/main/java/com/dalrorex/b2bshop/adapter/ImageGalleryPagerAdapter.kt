/*
 * Feeds a ViewPager with one image page for each entry of the gallery data provider. Each page
 * view is inflated when it is needed, added to the container and returned as the page key. For
 * that reason isViewFromObject compares the key with the view by equality, and destroyItem casts
 * the key back to View to remove it.
 */
package com.dalrorex.b2bshop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.gallery.ImageGalleryDataProvider
import com.dalrorex.b2bshop.view.LazyLoadingImageView

import java.net.URL

class ImageGalleryPagerAdapter(private val mDataProvider: ImageGalleryDataProvider, private val mInflater: LayoutInflater) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return obj == view
    }

    override fun getCount(): Int {
        return mDataProvider.imageCount()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = getView(position, container)
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private fun getView(itemPosition: Int, container: ViewGroup): View {

        //Inflate the view and load the image with the placeholder colour
        val url: URL? = mDataProvider.urlForIndex(itemPosition)
        if (url != null) {
            return inflateViewForUiItem(mInflater, container, url)
        } else {
            // A position without a URL makes page creation fail instead of showing an empty page,
            // and the exception propagates out of instantiateItem.
            throw IllegalArgumentException("ImageGalleryPagerAdapter cannot create view without valid URL")
        }
    }

    private fun inflateViewForUiItem(inflater: LayoutInflater, container: ViewGroup, url: URL): View {
        // The view is inflated without attaching it to the container, because instantiateItem adds
        // it to the container itself.
        val view = inflater.inflate(R.layout.view_slider_item, container, false)
        view.findViewById<LazyLoadingImageView>(R.id.slider_item_image)
                .loadImageForUrl(url.toString(), R.drawable.ic_image_not_found_transparent, mDataProvider.getPlaceholderColor())
        return view
    }
}
