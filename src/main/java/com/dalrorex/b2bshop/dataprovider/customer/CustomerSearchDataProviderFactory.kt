/*
 * Builds the search data provider for a screen, rejecting a null context before construction.
 */
package com.dalrorex.b2bshop.dataprovider.customer

import android.content.Context

object CustomerSearchDataProviderFactory {
    fun createCustomerSearchDataProvider(context: Context?): CustomerSearchDataProvider {
        // A null context fails here with IllegalArgumentException, because the implementation
        // needs it for every string lookup.
        if (context == null) {
            throw IllegalArgumentException ("CustomerSearchDataProvider cannot be instantiated without valid context")
        }
        return CustomerSearchDataProviderImpl(context)
    }
}
