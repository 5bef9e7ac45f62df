/*
 * Shows a product's header: it inflates a fixed layout, looks up its child views once, and fills
 * them from a ProductHeaderViewModel and, separately, from a Discount. Both constructors run init,
 * which must finish before either apply method is called, because the lateinit view fields are
 * assigned there. Clicks on the image, the details button and the discount info are passed to the
 * optional callback. The callback is read at click time, so it can be set or replaced after init.
 * Missing model values are shown with the shared "not available" string, so every text field is
 * overwritten on each apply.
 */
package com.dalrorex.b2bshop.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.domain.Discount
import com.dalrorex.b2bshop.model.view.ProductHeaderViewModel
import com.dalrorex.b2bshop.util.DiscountStringHelper
import com.dalrorex.b2bshop.util.PriceFormatter
import com.dalrorex.b2bshop.view.callback.ProductHeaderViewCallback
import kotlin.math.roundToInt

class ProductHeaderView : LinearLayout {

    // ------------------------------------------
    // Variables
    // ------------------------------------------

    private lateinit var mProductImageView: LazyLoadingImageView

    private lateinit var mImageLabelTextView: TextView

    private lateinit var mProductNameTextView: TextView

    private lateinit var mPriceTextView: TextView

    private lateinit var mStockKeepingUnitTextView: TextView

    private lateinit var mOriginalPriceTextView: TextView

    private lateinit var mUVPTextView: TextView

    private lateinit var mTotalStockTextView: TextView

    private lateinit var mCollectionTextView: TextView

    private lateinit var mSeasonTextView: TextView

    private lateinit var mColorNumberTextView: TextView

    private lateinit var mColorNameTextView: TextView

    private lateinit var mDetailsLabelTextView: TextView

    private lateinit var mDetailsImageButton: ImageButton

    private lateinit var discountLabel: TextView

    private lateinit var discountInfo: TextView

    private lateinit var discountContent: TextView

    /**
     * When null, the click listeners set in init and applyDiscount do nothing.
     */
    var callback: ProductHeaderViewCallback? = null

    // ------------------------------------------
    // Constructors
    // ------------------------------------------

    constructor(context: Context) : super(context) {
        // Code-created instances get the same inflation and listeners as XML-inflated ones.
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Layout inflation from XML uses this two-argument constructor, so it also has to run
        // init.
        init(context)
    }

    // ------------------------------------------
    // Init
    // ------------------------------------------

    private fun init(context: Context?) {
        // The layout is attached with this view as its root, so the findViewById calls below
        // search the inflated children; they would fail if run before this line.
        inflate(context, R.layout.product_header_view, this)
        mProductImageView = findViewById(R.id.product_header_image)
        mImageLabelTextView = findViewById(R.id.product_header_image_label)
        mProductNameTextView = findViewById(R.id.product_header_product_name)

        mPriceTextView = findViewById(R.id.product_header_product_price)
        mStockKeepingUnitTextView = findViewById(R.id.product_header_product_stock_keeping_unit)

        mOriginalPriceTextView = findViewById(R.id.product_header_product_original_price)
        mUVPTextView = findViewById(R.id.product_header_product_uvp)
        mTotalStockTextView = findViewById(R.id.product_header_product_total_stock)

        mCollectionTextView = findViewById(R.id.product_header_product_collection)
        mSeasonTextView = findViewById(R.id.product_header_product_season)

        mColorNumberTextView = findViewById(R.id.product_header_product_color_number)
        mColorNameTextView = findViewById(R.id.product_header_product_color_name)

        mDetailsLabelTextView = findViewById(R.id.product_header_product_details_label)
        mDetailsImageButton = findViewById(R.id.product_header_product_details_button)

        discountLabel = findViewById(R.id.product_header_discount_label)
        discountInfo = findViewById(R.id.product_search_discount_info)
        discountContent = findViewById(R.id.product_header_discount_content)


        // Details click
        mDetailsImageButton.setOnClickListener { callback?.onClickDetailsButton() }

        // Image click
        mProductImageView.setOnClickListener { callback?.onClickProductImage() }
    }

    // ------------------------------------------
    // Public
    // ------------------------------------------

    fun applyProductHeaderViewModel(productHeaderViewModel: ProductHeaderViewModel) {
        // Set image
        mProductImageView.loadImageForUrl(
            productHeaderViewModel.imageUrl,
            R.drawable.ic_image_not_found_transparent,
            productHeaderViewModel.placeholderColor
        )

        // Set label
        if (productHeaderViewModel.imageLabel.isNullOrBlank()) {
            // GONE also removes the label's space, and it covers both a null and a blank label.
            mImageLabelTextView.visibility = GONE
        } else {
            mImageLabelTextView.visibility = VISIBLE
            mImageLabelTextView.text = productHeaderViewModel.imageLabel
        }

        // Set name
        productHeaderViewModel.productName?.let {
            mProductNameTextView.text = it
        } ?: run {
            // A null name falls back to the not-available text, so text from an earlier model
            // never stays shown.
            mProductNameTextView.text = context.getString(R.string.general_not_available)
        }

        // Set Price
        val priceString= PriceFormatter.toPriceFormat(productHeaderViewModel.price?.toDouble()?.roundToInt())
        // The price is rounded to a whole number before formatting, e.g. 19.4 becomes 19 and 19.6
        // becomes 20. A null price passes null to the formatter. When the formatter returns null,
        // the fallback below is used.
        priceString?.let {
            // Only a formatted price is wrapped in the "from" template. The fallback is shown
            // without it.
            mPriceTextView.text = getContext().getString(R.string.product_header_from_price, it)
        } ?: run {
            mPriceTextView.text = getContext().getString(R.string.general_not_available)
        }

        // Set stock keeping unit
        val stockKeepingUnitString = productHeaderViewModel.stockKeepingUnit
            ?: getContext().getString(R.string.general_not_available)
        // Unlike the price, the fallback is placed inside the SKU template, so the SKU caption
        // still appears when the value is missing.
        mStockKeepingUnitTextView.text =
            getContext().getString(R.string.product_header_sku, stockKeepingUnitString)

        // Set original price
        val originalPriceString= PriceFormatter.toPriceFormat(productHeaderViewModel.originalPrice?.toDouble()?.roundToInt()) ?: getContext().getString(R.string.general_not_available)
        // This uses the same rounding and null handling as the price. Here the fallback is applied
        // before the template, so it goes inside the caption.
        mOriginalPriceTextView.text = getContext().getString(R.string.product_header_original_price, originalPriceString)

        // Set UVP
        val uvpString= PriceFormatter.toPriceFormat(productHeaderViewModel.uvp?.toDouble()?.roundToInt()) ?: getContext().getString(R.string.general_not_available)
        // The recommended retail price is rounded and falls back the same way as the original
        // price.
        mUVPTextView.text = getContext().getString(R.string.product_header_uvp, uvpString)

        // Set stock number
        val stockNumberString = productHeaderViewModel.totalStock
            ?: getContext().getString(R.string.general_not_available)
        // The stock value is inserted as given; the fallback text takes its place only when it is
        // null.
        mTotalStockTextView.text = getContext().getString(R.string.product_header_total_stock, stockNumberString)

        // Set Collection
        val collectionString = productHeaderViewModel.collection
            ?: getContext().getString(R.string.general_not_available)
        // The collection is inserted into its own caption template, or the fallback is when the
        // value is null.
        mCollectionTextView.text = getContext().getString(R.string.product_header_total_collection, collectionString)

        // Set Season
        val seasonString = productHeaderViewModel.season
            ?: getContext().getString(R.string.general_not_available)
        // The season is inserted the same way, into its own caption template.
        mSeasonTextView.text = getContext().getString(R.string.product_header_season, seasonString)

        // Set Color number
        val colorNumberString = productHeaderViewModel.colorNumber
            ?: getContext().getString(R.string.general_not_available)
        // The color number is inserted into its own caption template, with the same null fallback.
        mColorNumberTextView.text = getContext().getString(R.string.product_header_color_number, colorNumberString)

        // Set Color name
        val colorNameString = productHeaderViewModel.colorName
            ?: getContext().getString(R.string.general_not_available)
        // The color name is inserted into its own caption template, with the same null fallback.
        mColorNameTextView.text = getContext().getString(R.string.product_header_color_name, colorNameString)

        // Set details label
        mDetailsLabelTextView.text = getContext().getString(R.string.product_header_details_label)
    }

    /**
     * Nothing in this class hides these three views, so applyDiscount only makes them visible; any
     * earlier visibility comes from the layout.
     */
    fun applyDiscount(discount: Discount) {
        discountLabel.visibility = VISIBLE
        discountInfo.visibility = VISIBLE
        discountContent.visibility = VISIBLE

        // The short and long texts are both built by DiscountStringHelper from the same discount.
        // Only the long one receives the context.
        discountLabel.text = DiscountStringHelper.shortDescription(discount)
        discountContent.text = DiscountStringHelper.longDescription(context, discount)
        // A discount with a null name shows the default discount name instead.
        discountInfo.text = discount.name ?: context.getString(R.string.discount_default_name)
        // Each call replaces the listener, so a click always reports the discount from the most
        // recent call.
        discountInfo.setOnClickListener {
            callback?.onClickDiscountInfo(discount)
        }
    }

}
