package com.dalrorex.b2bshop.dataprovider.productdetailpage

import com.dalrorex.b2bshop.model.view.ProductGroupViewModel
import com.dalrorex.b2bshop.model.view.ProductViewModel
import java.io.Serializable

interface ProductTypeDataProvider : Serializable {
    val title: String?
    val subtitle: String?
    val redPrice: String?
    val blackPrice: String?
    val articleCount: String
    val totalPrice: String?

    val elementCount: Int
    /**
     * Returns null when section is at or past elementCount, so callers need no bounds check
     * of their own.
     */
    fun productGroupForSection(section: Int): ProductGroupViewModel?

    fun updateAmountForProduct(productViewModel: ProductViewModel)

}
