/*
 * Builds each of the app's web service request handlers, pairing the caller's Context and
 * Lifecycle with a newly created RequestManager. Every method calls
 * RequestManagerFactory.createRequestManager itself, so no two handlers share a manager, and a
 * manager's cancelAllRequests reaches only requests started through that manager. Login, token
 * refresh and status handlers take no AuthenticationProvider; the other six take a nullable one
 * and pass it on unchanged, null included. No state is kept between calls, so the methods may be
 * called in any order.
 */
package com.dalrorex.b2bshop.webservice.requesthandler.factory

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.webservice.requesthandler.CategoryRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.CustomerRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.DocumentsRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.LoginRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.PlaceOrderRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.ProductGroupSearchRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.SettingsRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.StatusRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.TokenRefreshRequestHandler
import com.dalrorex.b2bshop.webservice.requestmanager.RequestManagerFactory

/**
 * Stateless singleton; repeated calls with the same Context still return a new handler and a new
 * manager each time.
 */
object RequestHandlerFactory {

    /**
     * Login is built from the context, lifecycle and its own manager alone, with no
     * AuthenticationProvider.
     */
    fun createLoginRequestHandler(context: Context, lifecycle: Lifecycle): LoginRequestHandler {
        var requestManager = RequestManagerFactory.createRequestManager(context)
        return LoginRequestHandler(context, requestManager, lifecycle)
    }

    /**
     * The provider may be null and is not checked here; the handler receives it exactly as given.
     */
    fun createCustomerRequestHandler(
        context: Context,
        lifecycle: Lifecycle,
        authenticationProvider: AuthenticationProvider?
    ): CustomerRequestHandler {
        var requestManager = RequestManagerFactory.createRequestManager(context)
        return CustomerRequestHandler(context, requestManager, lifecycle, authenticationProvider)
    }

    fun createProductGroupSearchRequestHandler(
        context: Context,
        lifecycle: Lifecycle,
        authenticationProvider: AuthenticationProvider?
    ): ProductGroupSearchRequestHandler {
        var requestManager = RequestManagerFactory.createRequestManager(context)
        return ProductGroupSearchRequestHandler(
            context,
            requestManager,
            lifecycle,
            authenticationProvider
        )
    }

    /**
     * Like login, token refresh is built without an AuthenticationProvider.
     */
    fun createTokenRefreshRequestHandler(
        context: Context,
        lifecycle: Lifecycle
    ): TokenRefreshRequestHandler {
        var requestManager = RequestManagerFactory.createRequestManager(context)
        return TokenRefreshRequestHandler(context, requestManager, lifecycle)
    }

    fun createPlaceOrderRequestHandler(
        context: Context,
        lifecycle: Lifecycle,
        authenticationProvider: AuthenticationProvider?
    ): PlaceOrderRequestHandler {
        var requestManager = RequestManagerFactory.createRequestManager(context)
        return PlaceOrderRequestHandler(context, requestManager, lifecycle, authenticationProvider)
    }

    fun createCategoryRequestHandler(
        context: Context,
        lifecycle: Lifecycle,
        authenticationProvider: AuthenticationProvider?
    ): CategoryRequestHandler {
        var requestManager = RequestManagerFactory.createRequestManager(context)
        return CategoryRequestHandler(context, requestManager, lifecycle, authenticationProvider)
    }

    fun createSettingsRequestHandler(
        context: Context,
        lifecycle: Lifecycle,
        authenticationProvider: AuthenticationProvider?
    ): SettingsRequestHandler {
        val requestManager = RequestManagerFactory.createRequestManager(context)
        return SettingsRequestHandler(context, requestManager, lifecycle, authenticationProvider)
    }

    /**
     * Built the same way as the category and settings handlers, with its own manager and the
     * provider passed unchanged.
     */
    fun createDocsRequestHandler(
        context: Context,
        lifecycle: Lifecycle,
        authenticationProvider: AuthenticationProvider?
    ): DocumentsRequestHandler {
        val requestManager = RequestManagerFactory.createRequestManager(context)
        return DocumentsRequestHandler(context, requestManager, lifecycle, authenticationProvider)
    }

    /**
     * Status, like login and token refresh, needs no AuthenticationProvider.
     */
    fun createStatusRequestHandler(
        context: Context,
        lifecycle: Lifecycle
    ): StatusRequestHandler {
        var requestManager = RequestManagerFactory.createRequestManager(context)
        return StatusRequestHandler(context, requestManager, lifecycle)
    }

}
