/*
 * Lets a ProductDetailsView report a tap on its close button.
 */
package com.dalrorex.b2bshop.view.callback

import com.dalrorex.b2bshop.view.ProductDetailsView

interface ProductDetailsViewCallback {
    fun onCloseButtonClicked(productDetailsView: ProductDetailsView)
}
