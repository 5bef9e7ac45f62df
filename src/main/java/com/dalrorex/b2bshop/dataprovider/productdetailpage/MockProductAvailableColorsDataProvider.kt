/*
 * Wraps a fixed list of available-colour view models, reporting its size and handing out entries
 * by position.
 */
package com.dalrorex.b2bshop.dataprovider.productdetailpage

import com.dalrorex.b2bshop.model.view.ProductAvailableColorsViewModel

class MockProductAvailableColorsDataProvider internal constructor(private val mViewModels: List<ProductAvailableColorsViewModel>) : ProductAvailableColorsDataProvider {

    override val itemCount: Int
        get() = mViewModels.size

    override fun  getAvailableColorForPosition(position: Int): ProductAvailableColorsViewModel? {
        // Positions at or beyond the end of the list yield null instead of throwing.
        return if (position < mViewModels.size) mViewModels[position] else null
    }
}
