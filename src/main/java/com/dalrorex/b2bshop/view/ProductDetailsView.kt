/*
 * Builds a product details panel entirely in its constructor. It inflates the layout, looks up the
 * header and section views, and adds one lazily loaded image per care-label URL taken from
 * productAbstract. It then wires the close button and fills the text sections. Those texts come
 * from a data provider chosen by the factory for productGroup, with the not-available string used
 * for each null value. The close button passes this view to callback, which is read at click time,
 * so it may be set after construction.
 */
package com.dalrorex.b2bshop.view

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.productdetails.ProductDetailsDataProvider
import com.dalrorex.b2bshop.dataprovider.productdetails.ProductDetailsDataProviderFactory
import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.view.callback.ProductDetailsViewCallback

class ProductDetailsView(context: Context?,
                         private val productGroup: ProductGroup,
                         private val productAbstract: ProductAbstract) : LinearLayout(context) {
    companion object {
        /**
         * This value goes straight to setPadding, which takes pixels, so it is 16 px on every
         * screen density.
         */
        private const val careLabelsHorizontalPadding = 16
    }

    /**
     * Each lateinit field is assigned in init before any read, since init runs from the
     * constructor.
     */
    private lateinit var dataProvider: ProductDetailsDataProvider

    private lateinit var closeButton: ImageButton

    private lateinit var articleName: TextView
    private lateinit var articleNumber: TextView

    private lateinit var productDescription: TextView
    private lateinit var productFeatures: TextView

    private lateinit var materialAndCareHints: TextView
    private lateinit var careLabels: LinearLayout

    var callback: ProductDetailsViewCallback? = null

    init {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.view_product_details, this)

        this.dataProvider = ProductDetailsDataProviderFactory.createProductDetailsDataProvider(productGroup)

        // 1. Header
        this.closeButton = this.findViewById(R.id.product_details_close) as ImageButton
        this.articleName = this.findViewById(R.id.product_details_article_header_article_name) as TextView
        this.articleNumber = this.findViewById(R.id.product_details_article_header_article_number) as TextView

        // 2. Product Description
        this.productDescription =
                this.findViewById(R.id.product_details_product_description_description) as TextView

        // 3. Product Features
        this.productFeatures =
                this.findViewById(R.id.product_details_product_features_description) as TextView

        // 4. Material and care hints
        this.materialAndCareHints =
                this.findViewById(R.id.product_details_material_and_care_hint_description) as TextView
        this.careLabels =
                this.findViewById(R.id.product_detail_materials_and_care_hint_labels) as LinearLayout

        // This local list of URL strings shadows the careLabels container field, which is why the
        // container is reached through this.careLabels. Null images, or a null careLabel list, add
        // no images.
        val careLabels = productAbstract.images?.careLabel
        if (careLabels != null) {
            for (careLabel in careLabels) {
                addCareLabelImageView(careLabel)
            }
        }

        // Click Listeners
        this.closeButton.setOnClickListener(object : View.OnClickListener {
            // The safe call makes a click do nothing while no callback is set.
            override fun onClick(v: View) {
                callback?.onCloseButtonClicked(this@ProductDetailsView)
            }
        })

        // Runs last, after the views above have been assigned. Running it earlier would read
        // lateinit fields that are not yet set.
        applyDataProvider(dataProvider)
    }

    private fun applyDataProvider(provider: ProductDetailsDataProvider) {
        // 1. Header
        this.articleName.text = provider.articleName() ?: context.getString(R.string.general_not_available)
        this.articleNumber.text = provider.articleNumber() ?: context.getString(R.string.general_not_available)

        // 2. Product Description
        this.productDescription.text = provider.articleDescription() ?: context.getString(R.string.general_not_available)

        // 3. Product Features
        this.productFeatures.text = provider.features() ?: context.getString(R.string.general_not_available)

        // 4. Material and care hints
        this.materialAndCareHints.text = provider.materialAndCareHints() ?: context.getString(R.string.general_not_available)
    }

    /**
     * Starts loading the URL, then gives the image its content width and the full height of the
     * label row, with horizontal padding on both sides.
     */
    private fun addCareLabelImageView(careLabelUrl: String) {
        val lazyLoadingImageView = LazyLoadingImageView(context)
        lazyLoadingImageView.loadImageForUrl(careLabelUrl)
        lazyLoadingImageView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        lazyLoadingImageView.setPadding(careLabelsHorizontalPadding, 0, careLabelsHorizontalPadding, 0)
        this.careLabels.addView(lazyLoadingImageView)
    }
}
