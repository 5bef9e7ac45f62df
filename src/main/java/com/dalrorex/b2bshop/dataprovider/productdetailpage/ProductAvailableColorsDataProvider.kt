/*
 * Gives indexed access to a product's available colours and extends Serializable so
 * implementations can be serialized.
 */
package com.dalrorex.b2bshop.dataprovider.productdetailpage

import com.dalrorex.b2bshop.model.view.ProductAvailableColorsViewModel
import java.io.Serializable

interface ProductAvailableColorsDataProvider: Serializable {
    val itemCount: Int
    fun getAvailableColorForPosition(position: Int): ProductAvailableColorsViewModel?
}
