package com.dalrorex.b2bshop.view.callback

import com.dalrorex.b2bshop.model.domain.Discount

/**
 * Taps inside the product header. The discount passed may be null.
 */
interface ProductHeaderViewCallback {
    fun onClickDetailsButton()
    fun onClickProductImage()
    fun onClickDiscountInfo(discount: Discount?)
}
