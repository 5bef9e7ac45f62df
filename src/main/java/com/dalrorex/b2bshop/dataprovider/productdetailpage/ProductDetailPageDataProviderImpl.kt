/*
 * Backs the product detail page with a per-provider shopping cart handler and view models
 * converted from one product group and product abstract. Header, product types and colours are
 * converted once at construction. Selection count and sum are read from the handler on each
 * access. A quantity change is written to the handler, then every product type's count and total
 * are recomputed before the callback refreshes the UI. Persisting merges this handler into the
 * workflow-wide handler, clears it, rebuilds the product types and resets the UI through the
 * callback.
 */
package com.dalrorex.b2bshop.dataprovider.productdetailpage

import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandler
import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.model.view.ProductAvailableColorsViewModel
import com.dalrorex.b2bshop.model.view.ProductHeaderViewModel
import com.dalrorex.b2bshop.model.view.ProductTypeViewModel
import com.dalrorex.b2bshop.model.view.ProductViewModel
import com.dalrorex.b2bshop.util.PriceFormatter
import com.dalrorex.b2bshop.util.ViewModelConverter

internal class ProductDetailPageDataProviderImpl(private val productGroup: ProductGroup,
                                                 private val productAbstract: ProductAbstract,
                                                 private val callback: ProductDetailPageDataProviderCallback?,
                                                 private val shoppingCartHandler: ShoppingCartHandler) : ProductDetailPageDataProvider {
    override val productHeaderViewModel: ProductHeaderViewModel
    override var productTypeViewModels: List<ProductTypeViewModel>
    /**
     * Fixed at construction; the colour list is not rebuilt when the cart changes.
     */
    private val productAvailableColorsViewModels: List<ProductAvailableColorsViewModel>?
    override var selectedItemsCount: Int = 0
        get() {
            // The values come from the cart handler on each read, and assigned values are ignored;
            // without both ids the count is 0.
            val productGroupId = productGroup.id
            val productAbstractId = productAbstract.id
            if (productGroupId != null && productAbstractId != null) {
                return shoppingCartHandler.getQuantity(productGroupId, productAbstractId)
            }
            return 0
        }
    override var selectedItemsSum: String? = null
        get() {
            val productGroupId = productGroup.id
            val productAbstractId = productAbstract.id
            if (productGroupId != null && productAbstractId != null) {
                // The raw total is passed through PriceFormatter; without both ids the sum is null
                // instead of a formatted zero.
                return PriceFormatter.toPriceFormat(shoppingCartHandler.getTotal(productGroupId, productAbstractId))
            }
            return null
        }

    /**
     * The three view models are built here in one pass, so they reflect the group and abstract as
     * they were when the provider was created.
     */
    init {
        productHeaderViewModel = ViewModelConverter.toProductHeaderViewModel(productGroup, productAbstract)
        productTypeViewModels = ViewModelConverter.toProductTypeViewModels(productAbstract)
        productAvailableColorsViewModels = ViewModelConverter.toProductAvailableColorsViewModelList(productGroup, productAbstract)
    }

    override fun getProductAvailableColorsViewModel() = productAvailableColorsViewModels

    override fun productAbstractForId(availableColorId: String): ProductAbstract? {
        // Searches the group's abstracts for the first whose id matches; it returns null if
        // nothing matches or the group has no abstracts.
        return this.productGroup.productAbstracts?.firstOrNull { it.id == availableColorId }
    }

    override fun onAmountChanged(productViewModel: ProductViewModel) {
        // Does nothing, not even a UI update, when the product abstract has no id.
        productAbstract.id?.let { productAbstractId ->
            shoppingCartHandler.setProductQuantity(productGroup, productAbstractId, productViewModel.id, productViewModel.amount)
            // Each type's totals are limited to the SKU ids of its own groups, so types that share
            // no products keep separate counts. A type without groups gets an empty id list.
            productTypeViewModels.forEach {
                val productSkuIds = it.groupViewModels?.flatMap { group ->
                    group.productViewModels?.map { product -> product.id }.orEmpty()
                }.orEmpty()
                // Without a group id the per-type totals keep their earlier values, but the
                // quantity above is still stored and the UI still updates.
                productGroup.id?.let { productGroupId ->
                    it.articleCount = shoppingCartHandler.getQuantity(productGroupId, productAbstractId, productSkuIds)
                    it.totalPrice = shoppingCartHandler.getTotal(productGroupId, productAbstractId, productSkuIds)
                }
            }
            callback?.updateUI()
        }
    }

    override fun onPersistShoppingCart() {
        // The merge must come before prepareForReuse, or the selection would be cleared before it
        // reaches the workflow handler; with no workflow handler, the selection is discarded.
        WorkflowLogic.shoppingCartHandler?.merge(shoppingCartHandler)
        shoppingCartHandler.prepareForReuse()
        // The view models are rebuilt so the amounts and totals shown no longer reflect the
        // handler's content from before prepareForReuse.
        productTypeViewModels = ViewModelConverter.toProductTypeViewModels(productAbstract)
        callback?.resetUI()
    }
}
