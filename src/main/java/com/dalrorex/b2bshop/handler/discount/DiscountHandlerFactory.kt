/*
 * Builds a DiscountHandlerImpl for a customer context. It restores a persisted handler when the
 * store reports one as restorable, and otherwise creates a fresh handler with an empty quantity
 * map.
 */
package com.dalrorex.b2bshop.handler.discount

import android.content.Context
import com.dalrorex.b2bshop.util.persistence.DiscountHandlerPersistenceStorage
import com.dalrorex.b2bshop.util.persistence.InternalFilePersistenceStore

object DiscountHandlerFactory {
    fun createDiscountHandler(context: Context, customerContext: String?): DiscountHandlerImpl {

        val store = DiscountHandlerPersistenceStorage(InternalFilePersistenceStore(context))
        var restored: DiscountHandlerImpl? = null

        if (customerContext != null && store.isRestorable(customerContext)) {
            restored = store.restoreDiscountHandler(customerContext)
            // store is @Transient on the handler, so it is set again on the restored instance to
            // let later saves and deletes reach the storage.
            restored?.store = store
        }

        // This covers a null context, a context with nothing restorable, and a restore that
        // returned null.
        if (restored == null) {
            val quantityForDiscountMap : MutableMap<Int, Int> = mutableMapOf()
            val applicatorChecker = DiscountApplicatorCheckerImpl(quantityForDiscountMap)
            restored = DiscountHandlerImpl(applicatorChecker, store, customerContext)
        }

        return restored
    }
}
