/*
 * Builds ShoppingCartHandlerImpl instances, optionally seeded from persisted storage keyed by a
 * customer context. With a null context, a failed metadata check, or a restore that yields only
 * one of cart and DAO, the handler gets a default ShoppingCartImpl and an empty ProductDaoImpl. A
 * FilePersistenceException thrown while restoring is logged rather than passed on to the caller.
 */
package com.dalrorex.b2bshop.handler.cart

import android.content.Context
import android.util.Log

import com.dalrorex.b2bshop.util.persistence.FilePersistenceException
import com.dalrorex.b2bshop.util.persistence.InternalFilePersistenceStore
import com.dalrorex.b2bshop.util.persistence.ShoppingCartPersistenceStorage

/**
 * This Factory is responsible for creating and loading a shopping cart handler.
 */
object ShoppingCartHandlerFactory {

    /**
     * Passes only the context, with no customer context and no restore step.
     */
    fun createShoppingCartHandler(context: Context): ShoppingCartHandler {
        return ShoppingCartHandlerImpl(context)
    }

    fun createShoppingCartHandler(context: Context, customerContext: String?): ShoppingCartHandler {
        // These defaults stay in use unless both the cart and the DAO are restored.
        var shoppingCart: ShoppingCartImpl = ShoppingCartImpl()
        var productGroupDao: ProductDao = ProductDaoImpl()

        if (customerContext != null) {

            val persistenceStorage = ShoppingCartPersistenceStorage(InternalFilePersistenceStore(context))

            try {
                // The metadata check runs first; restoring is tried only when it passes.
                if (!persistenceStorage.isRestorable(customerContext)) {
                    Log.i(javaClass.canonicalName, "Shopping cart is not restorable due to metadata information.")
                } else {
                    val persistedShoppingCart = persistenceStorage.restoreShoppingCart(customerContext)
                    val persistedProductDao = persistenceStorage.restoreProductGroupDao(customerContext)

                    // Both parts must be restored to replace the defaults, so a restored cart is
                    // never paired with a fresh DAO, nor the reverse.
                    if (persistedShoppingCart != null && persistedProductDao != null) {
                        shoppingCart = persistedShoppingCart
                        productGroupDao = persistedProductDao
                    } else {
                        Log.i(javaClass.simpleName, "Shopping Cart and/or ProductDAO could not be restored.")
                    }
                }

            } catch (e: FilePersistenceException) {
                Log.e(javaClass.canonicalName, "Shopping Cart could not be restored. Reason: " + e.type)
            }

        }

        // The customer context is passed on even when it is null or the restore failed.
        return ShoppingCartHandlerImpl(context, shoppingCart, productGroupDao, customerContext)
    }
}
