/*
 * Wraps a list of available-colour view models and serves them by position together with the list
 * size.
 */
package com.dalrorex.b2bshop.dataprovider.productdetailpage

import com.dalrorex.b2bshop.model.view.ProductAvailableColorsViewModel

class ProductAvailableColorsDataProviderImpl internal constructor(private val mViewModels: List<ProductAvailableColorsViewModel>) : ProductAvailableColorsDataProvider {

    override val itemCount: Int
        get() = mViewModels.size

    override fun getAvailableColorForPosition(position: Int): ProductAvailableColorsViewModel? {
        // An index at or past the end returns null; indices inside the list return the stored
        // entry unchanged.
        return if (position < mViewModels.size) mViewModels[position] else null
    }
}
