/*
 * Shows one colour option: a lazily loaded image, a colour number, a stock label and an optional
 * discount label. Both constructors inflate the same layout and cache the four child views.
 * Callers then fill the views through the setters in any order, and each setter touches only its
 * own view.
 */
package com.dalrorex.b2bshop.view.cell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.view.LazyLoadingImageView

class AvailableColorsCell: RelativeLayout {

    private var imageView: LazyLoadingImageView? = null
    private var colorNumberTextView: TextView? = null
    private var totalStockTextView: TextView? = null
    private var discountLabel: TextView? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.cell_available_colors, this)
        imageView = findViewById(R.id.available_colors_cell_image)
        colorNumberTextView = findViewById(R.id.available_colors_color_number)
        totalStockTextView = findViewById(R.id.available_colors_total_stock)
        discountLabel = findViewById(R.id.available_colors_discount_label)
    }

    fun setImageUrl(imageUrl: String?, placeholderColor: String?) {
        // The not-found drawable and placeholderColor are handed to loadImageForUrl together with
        // the URL.
        imageView?.loadImageForUrl(imageUrl, R.drawable.ic_image_not_found_transparent, placeholderColor)
    }

    fun setColorNumberText(colorNumberText: String?) {
        // A null colour number is replaced by the general not-available string before formatting,
        // so the label still gets an argument.
        val text = colorNumberText ?: context.getString(R.string.general_not_available)
        colorNumberTextView?.text = context.getString(R.string.available_colors_cell_color_number, text)
    }

    fun setTotalStockText(totalStockText: String?) {
        // Unlike the colour number, a null stock text is passed straight into the format without a
        // substitute.
        totalStockTextView?.text = context.getString(R.string.stock_label, totalStockText)
    }

    fun setDiscountLabelVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden label takes no space in the layout.
        discountLabel?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDiscountLabelText(discountLabelText: String?) {
        discountLabel?.text = discountLabelText
    }
}
