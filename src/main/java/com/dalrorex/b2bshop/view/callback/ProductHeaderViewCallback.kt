/*
 * Details button, product image and discount info each have a method; only the discount tap passes
 * data, the Discount tapped.
 */
package com.dalrorex.b2bshop.view.callback

import com.dalrorex.b2bshop.model.domain.Discount

/**
 * Taps inside the product header.
 */
interface ProductHeaderViewCallback {
    fun onClickDetailsButton()
    fun onClickProductImage()
    fun onClickDiscountInfo(discount: Discount)
}
