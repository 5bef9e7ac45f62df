package com.dalrorex.b2bshop.dataprovider.productdetailpage

import com.dalrorex.b2bshop.model.view.ProductGroupViewModel
import com.dalrorex.b2bshop.model.view.ProductViewModel
import java.io.Serializable

interface ProductTypeDataProvider : Serializable {
    fun getTitle(): String?
    fun getSubtitle(): String
    fun getRedPrice(): String
    fun getBlackPrice(): String
    fun getArticleCount(): String
    fun getTotalPrice(): String

    fun getElementCount(): Int
    /**
     * Returns null when section is at or past getElementCount(), so callers need no bounds check
     * of their own.
     */
    fun productGroupForSection(section: Int): ProductGroupViewModel?

    fun updateAmountForProduct(productViewModel: ProductViewModel)

}
