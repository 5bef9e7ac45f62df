/*
 * Lets a ProductGroupingAccordionView report a toggle tap, or a changed amount together with the
 * affected ProductViewModel.
 */
package com.dalrorex.b2bshop.view.callback

import com.dalrorex.b2bshop.model.view.ProductViewModel
import com.dalrorex.b2bshop.view.ProductGroupingAccordionView

interface ProductGroupingAccordionViewCallback {
    fun onToggleClicked(view: ProductGroupingAccordionView)
    fun onAmountChanged(view: ProductGroupingAccordionView, viewModel: ProductViewModel)
}
