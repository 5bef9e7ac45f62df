/*
 * Chooses between the cart-backed and the mock implementations of the three detail page providers.
 * Each overload without a useLiveData flag passes true, so callers get the real implementation by
 * default. Only the live product detail provider is handed a shopping cart handler, which it gets
 * from ShoppingCartHandlerFactory for the given context. Only the live product type provider needs
 * a non-null context.
 */
package com.dalrorex.b2bshop.dataprovider.productdetailpage

import android.content.Context
import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandlerFactory
import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.model.view.ProductAvailableColorsViewModel
import com.dalrorex.b2bshop.model.view.ProductTypeViewModel

object ProductDetailPageDataProviderFactory {
    /**
     * Defaults to live data, so this overload always builds ProductDetailPageDataProviderImpl.
     */
    fun createProductDetailPageDataProvider(context: Context,
                                            productGroup: ProductGroup,
                                            productAbstract: ProductAbstract,
                                            callback: ProductDetailPageDataProviderCallback?): ProductDetailPageDataProvider =
            createProductDetailPageDataProvider(true, context, productGroup, productAbstract, callback)

    fun createProductDetailPageDataProvider(useLiveData: Boolean,
                                            context: Context,
                                            productGroup: ProductGroup,
                                            productAbstract: ProductAbstract,
                                            callback: ProductDetailPageDataProviderCallback?): ProductDetailPageDataProvider =
            if (useLiveData)
                /**
                 * A new cart handler is created for each provider, and the provider owns it.
                 */
                ProductDetailPageDataProviderImpl(productGroup, productAbstract, callback, ShoppingCartHandlerFactory.createShoppingCartHandler(context))
            else
                MockProductDetailPageDataProvider()

    /**
     * Defaults to the live implementation; both variants behave the same on the given list.
     */
    fun createProductAvailableColorsDataProvider(viewModels: List<ProductAvailableColorsViewModel>): ProductAvailableColorsDataProvider =
            createProductAvailableColorsDataProvider(viewModels, true)

    fun createProductAvailableColorsDataProvider(viewModels: List<ProductAvailableColorsViewModel>,
                                                 useLiveData: Boolean): ProductAvailableColorsDataProvider =
            if (useLiveData)
                ProductAvailableColorsDataProviderImpl(viewModels)
            else
                MockProductAvailableColorsDataProvider(viewModels)

    /**
     * Defaults to live data, so a null context here makes the call throw.
     */
    fun createProductTypeDataProvider(context: Context?, viewModel: ProductTypeViewModel): ProductTypeDataProvider =
            createProductTypeDataProvider(context, viewModel, true)

    fun createProductTypeDataProvider(context: Context?,
                                      viewModel: ProductTypeViewModel,
                                      useLiveData: Boolean): ProductTypeDataProvider =
            if (useLiveData)
                /**
                 * The live provider needs a context, so a missing one throws
                 * IllegalArgumentException; the mock path accepts null.
                 */
                if (context != null)
                    ProductTypeDataProviderImpl(context, viewModel)
                else
                    throw IllegalArgumentException("ProductTypeDataProvider cannot be initialized without valid context.")
            else
                MockProductTypeDataProvider(viewModel)
}
