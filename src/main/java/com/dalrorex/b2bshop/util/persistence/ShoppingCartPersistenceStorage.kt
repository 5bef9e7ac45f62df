/*
 * Persists a shopping cart and a product DAO as two JSON files, "shoppingCart" and
 * "productGroups", in a caller-named directory through the base class's store. Only saving the
 * cart writes the metadata that isRestorable checks, so a directory holding just product groups is
 * not reported restorable. Restores rebuild the concrete ShoppingCartImpl and ProductDaoImpl and
 * give null after logging when the store or Gson fails. Deletes remove one file and leave the
 * metadata.
 */
package com.dalrorex.b2bshop.util.persistence

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dalrorex.b2bshop.handler.cart.ProductDao
import com.dalrorex.b2bshop.handler.cart.ProductDaoImpl
import com.dalrorex.b2bshop.handler.cart.ShoppingCart
import com.dalrorex.b2bshop.handler.cart.ShoppingCartImpl

class ShoppingCartPersistenceStorage(store: FilePersistenceStore)
    : DocumentsDirectoryPersistenceStorage(store) {

    /**
     * Gson writes the runtime object's fields, while restoreShoppingCart always rebuilds a
     * ShoppingCartImpl, so another ShoppingCart implementation may not read back as saved.
     */
    fun save(shoppingCart: ShoppingCart, directoryName: String) {
        saveMetaData(directoryName)
        save(shoppingCart, shoppingCartFileName, directoryName)
    }

    /**
     * Writes no metadata, so isRestorable for the directory depends on a cart save.
     */
    fun save(productGroupDao: ProductDao, directoryName: String) {
        save(productGroupDao, productGroupsFileName, directoryName)
    }

    fun deleteShoppingCart(directoryName: String){
        store.deleteFile(shoppingCartFileName, directoryName)
    }

    fun deleteProductGroupDao(directoryName: String) {
        store.deleteFile(productGroupsFileName, directoryName)
    }

    /**
     * Same error handling as the base class's restore, spelled out for the concrete type.
     */
    fun restoreShoppingCart(directoryName: String): ShoppingCartImpl? {
        var shoppingCart: ShoppingCartImpl? = null
        try {
            val json = store.retrieveString(shoppingCartFileName, directoryName)
            val gson = Gson()
            shoppingCart = gson.fromJson(json, ShoppingCartImpl::class.java)
        } catch (e: FilePersistenceException) {
            Log.e(javaClass.simpleName,"Restoring file not possible: ${e.type} - ${e.localizedMessage}")
        } catch (e: JsonSyntaxException) {
            Log.e(javaClass.simpleName, "File could not be parsed: ${e.localizedMessage}")
        }

        return shoppingCart
    }

    fun restoreProductGroupDao(directoryName: String): ProductDaoImpl? {
        var productGroupDao: ProductDaoImpl? = null
        try {
            val json = store.retrieveString(productGroupsFileName, directoryName)
            val gson = Gson()
            productGroupDao = gson.fromJson(json, ProductDaoImpl::class.java)
        } catch (e: FilePersistenceException) {
            Log.e(javaClass.simpleName,"Restoring file not possible: ${e.type} - ${e.localizedMessage}")
        } catch (e: JsonSyntaxException) {
            Log.e(javaClass.simpleName, "File could not be parsed: ${e.localizedMessage}")
        }

        return productGroupDao
    }

    companion object {
        private const val shoppingCartFileName = "shoppingCart"
        private const val productGroupsFileName = "productGroups"
    }
}
