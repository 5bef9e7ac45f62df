/*
 * Reports a changed amount on a cell, passing its ProductViewModel.
 */
package com.dalrorex.b2bshop.view.callback

import com.dalrorex.b2bshop.model.view.ProductViewModel

interface ProductConcreteCellListener {
    fun onAmountChanged(viewModel: ProductViewModel)
}
