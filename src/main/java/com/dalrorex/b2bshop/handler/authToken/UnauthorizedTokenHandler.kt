/*
 * Collects requests rejected as unauthorized and runs a single token refresh for all of them. Only
 * the request that finds the queue empty starts the refresh, through a TokenRefreshRequestHandler
 * that calls back into this class. On success the listener gets a new authentication provider
 * together with the queued requests. On any error a dialog is shown, and the failure is reported
 * once the user confirms. Both outcomes clear the queue and send onTokenRefeshFinished, so the
 * next unauthorized request starts a new refresh.
 */
package com.dalrorex.b2bshop.handler.authToken

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.authentication.AuthenticationProviderFactory
import com.dalrorex.b2bshop.model.domain.root.TokenRefresh
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.requesthandler.TokenRefreshRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.TokenRefreshRequestHandlerListener
import com.dalrorex.b2bshop.webservice.requesthandler.factory.RequestHandlerFactory

public class UnauthorizedTokenHandler(val context: Context, lifecycle: Lifecycle) : TokenRefreshRequestHandlerListener {

    companion object {
        /**
         * Queue size at which a refresh starts: 1, meaning the queue was empty before the add.
         */
        private const val REFRESHTOKEN_REQUEST_COUNT_THRESHOLD = 1
    }

    private val tokenRefreshRequestHandler: TokenRefreshRequestHandler
    private val unauthorizedRequests = mutableListOf<Request>()
    public var listener: UnauthorizedTokenHandlerListener? = null


    init {
        tokenRefreshRequestHandler = RequestHandlerFactory.createTokenRefreshRequestHandler(context, lifecycle)
        tokenRefreshRequestHandler.listener = this
    }


    public fun handleUnauthorizedRequest(request: Request, refreshToken: String) {
        // The add and the size read happen under one lock, so two concurrent callers cannot both
        // see size 1.
        val queued = synchronized(unauthorizedRequests, {
            unauthorizedRequests.add(request)
            unauthorizedRequests.size
        })

        // Only the first queued request triggers a token refresh
        if (queued == REFRESHTOKEN_REQUEST_COUNT_THRESHOLD) {
            // Later calls also pass a refreshToken, but only the token from the call that started
            // the refresh is used.
            tokenRefreshRequestHandler.refreshToken(refreshToken)
        }

    }


    override fun onTokenRefreshed(tokenRefreshData: TokenRefresh) {
        val authProvider = AuthenticationProviderFactory.createTokenRefreshAuthenticationProvider(tokenRefreshData)
        // The queue is handed over before finishTokenRefresh clears it.
        listener?.onRefreshTokensSuccess(authProvider, unauthorizedRequests)
        finishTokenRefresh()
    }


    override fun onRequestStarted(request: Request) {
        listener?.onTokenRefeshStarted()
    }


    override fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider) {
        // ignore
    }


    override fun onRequestFinishedWithError(request: Request, response: Response?) {
        showSessionTimedOutError(request, response)
    }


    override fun onNetworkError(request: Request) {
        showSessionTimedOutError(request)
    }


    private fun finishTokenRefresh() {
        synchronized(unauthorizedRequests, {
            unauthorizedRequests.clear()
        })
        listener?.onTokenRefeshFinished()
    }


    override fun onRequestTimedOut(request: Request) {
        showSessionTimedOutError(request)
    }


    override fun onResponseParsingError(request: Request) {
        Log.e(javaClass.name, "Response parsing failed.")
        showSessionTimedOutError(request)
    }


    /**
     * Every refresh failure path ends here. The queue stays filled while the dialog is open, so no
     * new refresh starts until OK is pressed; pressing it reports the failure and clears the
     * queue.
     */
    private fun showSessionTimedOutError(request: Request, response: Response? = null) {
        AlertDialog.Builder(context)
                .setTitle(R.string.unauthorized_handler_error_title)
                .setMessage(R.string.unauthorized_handler_error_message)
                .setNeutralButton(android.R.string.ok, { dialog, which ->
                    listener?.onRefreshTokensFailed(request, response)
                    finishTokenRefresh()
                })
                .show()
    }


}
