/*
 * Builds the cart's data providers from their inputs, so callers receive interface types and never
 * construct the implementation classes themselves.
 */
package com.dalrorex.b2bshop.dataprovider.cart

import android.content.Context

import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandler
import com.dalrorex.b2bshop.model.cart.GroupMetadata
import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductConcrete
import com.dalrorex.b2bshop.model.view.LotContent

object ShoppingCartDataProviderFactory {
    fun createShoppingCartGroupDataProvider(context: Context, groupMetadata: GroupMetadata, productAbstract: ProductAbstract, shoppingCartHandler: ShoppingCartHandler): ShoppingGroupDataProvider {
        return ShoppingGroupDataProviderImpl(context, groupMetadata, productAbstract, shoppingCartHandler)
    }

    /**
     * A null context is rejected here with IllegalArgumentException, since
     * ChangeSizeDataProviderImpl needs it to resolve every title and stock string.
     */
    fun createChangeSizeDataProvider(context: Context?, availableSizes: List<ProductConcrete>): ChangeSizeDataProvider {
        return ChangeSizeDataProviderImpl(context ?: throw IllegalArgumentException("ChangeSizeDataProvider cannot be created without nonnull context"), availableSizes)
    }

    /**
     * The dialog provider fixes its count from the list size once, at construction.
     */
    fun createShoppingCartLotContentDialogDataProvider(lotTitle: String, lotContents: List<LotContent>): ShoppingCartLotContentDialogDataProvider {
        return ShoppingCartLotContentDialogProviderImpl(lotTitle, lotContents)
    }
}
