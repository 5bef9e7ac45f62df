/*
 * Defines what the product detail page reads and triggers: header, colour list, product types and
 * running selection totals. onAmountChanged reports a changed quantity, and onPersistShoppingCart
 * commits the current selection.
 */
package com.dalrorex.b2bshop.dataprovider.productdetailpage

import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.view.ProductAvailableColorsViewModel
import com.dalrorex.b2bshop.model.view.ProductHeaderViewModel
import com.dalrorex.b2bshop.model.view.ProductTypeViewModel
import com.dalrorex.b2bshop.model.view.ProductViewModel

interface ProductDetailPageDataProvider {
    fun getProductAvailableColorsViewModel(): List<ProductAvailableColorsViewModel>?
    var productTypeViewModels: List<ProductTypeViewModel>
    val productHeaderViewModel: ProductHeaderViewModel
    /**
     * The implementations shown derive these two values in their getters rather than storing what
     * is assigned.
     */
    var selectedItemsCount: Int
    var selectedItemsSum: String?
    fun onAmountChanged(productViewModel: ProductViewModel)
    fun onPersistShoppingCart()
    fun productAbstractForId(availableColorId: String): ProductAbstract?
}
