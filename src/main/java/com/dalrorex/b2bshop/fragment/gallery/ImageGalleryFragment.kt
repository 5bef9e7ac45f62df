/*
 * Shows a swipeable pager of images from a list of URLs, with a circle page indicator and the
 * bottom bar hidden. The caller sets urls, and optionally placeholderColor, before the view is
 * created. After recreation, both values are read back from the saved state. onCreateView builds
 * the data provider from these values, then sets up the adapter, the pager and the indicator in
 * that order.
 */
package com.dalrorex.b2bshop.fragment.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.adapter.ImageGalleryPagerAdapter
import com.dalrorex.b2bshop.dataprovider.gallery.ImageGalleryDataProvider
import com.dalrorex.b2bshop.dataprovider.gallery.ImageGalleryDataProviderFactory
import com.dalrorex.b2bshop.fragment.ContainerContentFragment
import com.viewpagerindicator.CirclePageIndicator

class ImageGalleryFragment : ContainerContentFragment() {

    private lateinit var mDataProvider: ImageGalleryDataProvider
    /**
     * Must be assigned before the first onCreateView, because reading an unset lateinit throws.
     */
    lateinit var urls: ArrayList<String>
    private lateinit var mViewPager: ViewPager
    var placeholderColor: String? = null

    override fun bottomBarHidden(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_image_gallery, container, false)

        mViewPager = view.findViewById(R.id.image_gallery_view_pager)

        // Saved values replace the fields only when the fragment is being restored; on a fresh
        // start the values set by the caller are used.
        savedInstanceState?.let {
            urls = it.getStringArrayList(KEY_IMAGE_URLS)!!
            placeholderColor = it.getString(KEY_PLACEHOLDER_COLOR)
        }

        mDataProvider = ImageGalleryDataProviderFactory.createImageGalleryDataProvider(urls, placeholderColor)

        setupAdapter(view)

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putStringArrayList(KEY_IMAGE_URLS, urls)
        outState.putString(KEY_PLACEHOLDER_COLOR, placeholderColor)
    }

    private fun setupAdapter(viewRoot: View) {
        val adapter = ImageGalleryPagerAdapter(mDataProvider, layoutInflater)
        mViewPager.adapter = adapter
        // ViewPager raises values below 1 to its default of 1, so one neighbouring page on each
        // side stays loaded.
        mViewPager.offscreenPageLimit = 0

        // The indicator's setViewPager expects the pager to have an adapter already, which is why
        // the adapter is assigned first.
        setupViewPagerCirclePageIndicator(viewRoot, mViewPager)
    }

    private fun setupViewPagerCirclePageIndicator(viewRoot: View, viewPager: ViewPager) {
        var pageIndicator : CirclePageIndicator = viewRoot.findViewById(R.id.image_gallery_view_pager_indicator)
        pageIndicator.setViewPager(viewPager)
        stylePageIndicator(pageIndicator)
    }

    protected fun stylePageIndicator(pageIndicator: CirclePageIndicator) {
        // Centered circles and size
        pageIndicator.setCentered(true)
        pageIndicator.setRadius(resources.getDimension(R.dimen.image_gallery_circle_page_indicator_size))

        // Snap page to page and spacing
        pageIndicator.setSnap(true)
        // Bottom padding lifts the circles off the edge and falls back to 0 when the fragment has
        // no context.
        pageIndicator.setPadding(0, 0, 0, context?.resources?.getDimension(R.dimen.image_gallery_circle_page_indicator_margin_bottom)?.toInt() ?: 0)

        // Color and strokeWidth
        pageIndicator.setStrokeWidth(0f)
        // Fill color marks the current page and page color marks the others; without a context the
        // indicator keeps its own colors.
        context?.let {
            val activeColor = ContextCompat.getColor(it, R.color.tt_blue)
            val defaultColor = ContextCompat.getColor(it, R.color.tt_grey)
            pageIndicator.setFillColor(activeColor)
            pageIndicator.setPageColor(defaultColor)
        }
    }

    companion object {

        private val KEY_IMAGE_URLS : String = "state_image_urls"
        private val KEY_PLACEHOLDER_COLOR : String = "state_placeholder_color"
    }
}
