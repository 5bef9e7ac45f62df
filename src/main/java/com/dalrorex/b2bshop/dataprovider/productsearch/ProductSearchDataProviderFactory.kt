/*
 * Wires a search data provider to its two request handlers. Both handlers are built from the same
 * context, lifecycle and authentication provider. The callback is set right after construction, so
 * no event can reach a null callback from this path.
 */
package com.dalrorex.b2bshop.dataprovider.productsearch

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.webservice.requesthandler.factory.RequestHandlerFactory

object ProductSearchDataProviderFactory {

    fun createProductSearchDataProviderFactory(context: Context,
                                               lifecycle: Lifecycle,
                                               authenticationProvider: AuthenticationProvider?,
                                               callback: ProductSearchDataProviderCallback) : ProductSearchDataProvider {
        val productSearchHandler = RequestHandlerFactory.createProductGroupSearchRequestHandler(context, lifecycle, authenticationProvider)
        val categoryRequestHandler = RequestHandlerFactory.createCategoryRequestHandler(context, lifecycle, authenticationProvider)
        return ProductSearchDataProviderImpl(productSearchHandler, categoryRequestHandler).apply {
            this.callback = callback
        }
    }
}
