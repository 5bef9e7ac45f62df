/*
 * Recovers from 401 responses by refreshing tokens and resending requests. handleResponse passes
 * the failed request and the provider's refresh token to a lazily created
 * UnauthorizedTokenHandler, which calls back into this class. On success the updated provider is
 * reported to the request handler's listener, and each returned request is resent with new
 * authorization headers. On failure the error is reported and logout starts, but only while the
 * lifecycle is at least STARTED.
 */
package com.dalrorex.b2bshop.handler.statusCode

import android.content.Context
import android.util.Log

import androidx.lifecycle.Lifecycle

import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.handler.authToken.UnauthorizedTokenHandler
import com.dalrorex.b2bshop.handler.authToken.UnauthorizedTokenHandlerListener
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.handler.HeaderBuilder
import com.dalrorex.b2bshop.webservice.requesthandler.BaseRequestHandler

class UnauthorizedStatusCodeHandler(
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val requestHandler: BaseRequestHandler<*>
) : StatusCodeHandler, UnauthorizedTokenHandlerListener {

    private var unauthorizedTokenHandler: UnauthorizedTokenHandler? = null

    override fun handleResponse(
        context: Context,
        lifecycle: Lifecycle,
        response: Response?,
        request: Request,
        authenticationProvider: AuthenticationProvider?
    ) {
        Log.i(
            this::class.java.name,
            "Handling response with id ${response?.identifier}"
        )

        // The token handler is built from the context and lifecycle passed to this call, not the
        // constructor ones, and is then reused for every later 401.
        if (unauthorizedTokenHandler == null) {
            unauthorizedTokenHandler = UnauthorizedTokenHandler(context, lifecycle)
            unauthorizedTokenHandler?.listener = this
        }

        // Without a provider or refresh token nothing happens: no refresh starts, and the request
        // is neither retried nor reported.
        authenticationProvider?.refreshToken()?.let { token ->
            unauthorizedTokenHandler?.handleUnauthorizedRequest(request, token)
        }
    }

    override fun onRefreshTokensFailed(request: Request, response: Response?) {
        // The STARTED check keeps a stopped or destroyed screen from receiving the error callback
        // or launching logout.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            requestHandler.listener?.onRequestFinishedWithError(request, response)
            // Login process should start if refreshing the token was not successfully
            WorkflowHandlerFactory.createWorkflowHandler().performLogout(context)
        } else {
            Log.i(
                this::class.java.name,
                "onRequestStarted Callback is not invoked, because the Lifecycle state is not at least started."
            )
        }
    }

    override fun onRefreshTokensSuccess(
        authenticationProvider: AuthenticationProvider,
        reqeusts: List<Request>
    ) {
        // Notify about newly created authentication provider
        requestHandler.listener?.onAuthenticationProviderUpdated(authenticationProvider)

        // Resend the requests with the refreshed token
        for (request in reqeusts) {
            // Headers are rebuilt from the request's existing fields plus the new token type and
            // access token, replacing what the request held before it is fetched again.
            request.headerFields = HeaderBuilder(request.headerFields).withAuthorization(
                authenticationProvider.authTokenType(),
                authenticationProvider.accessToken()
            ).build()

            requestHandler.fetchData(request)
        }
    }

    // Callbacks not need to be reacted on in this class, but are needed for the interface
    override fun onTokenRefeshFinished() {
        // Nothing to do here
    }

    override fun onTokenRefeshStarted() {
        // Nothing to do here
    }
}
