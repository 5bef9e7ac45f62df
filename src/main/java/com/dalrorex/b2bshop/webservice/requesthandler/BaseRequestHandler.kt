/*
 * Shared base for request handlers: it sends Request objects through a RequestManager and turns
 * the manager's callbacks into calls on a typed listener. Construction registers the handler with
 * its manager, so results reach it from then on, and subclasses supply onSuccess. Failures are
 * first offered to a status-code registry, and only unhandled ones reach the listener. Listener
 * calls for start and failure are gated on the Lifecycle state, while cancellation and network
 * errors are not.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import android.content.Context
import android.util.Log

import androidx.lifecycle.Lifecycle

import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.handler.statusCode.StatusCodeHandler
import com.dalrorex.b2bshop.handler.statusCode.StatusCodeHandlerRegistry
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.handler.HeaderBuilder
import com.dalrorex.b2bshop.webservice.requestmanager.RequestManager
import com.dalrorex.b2bshop.webservice.requestmanager.RequestManagerListener

abstract class BaseRequestHandler<T : RequestHandlerListener>(protected val context: Context,
                                                              private val requestManager: RequestManager,
                                                              protected val lifecycle: Lifecycle,
                                                              var authenticationProvider: AuthenticationProvider? = null): RequestManagerListener {
    var listener: T? = null

    private val statusCodeHandlerRegistry: StatusCodeHandlerRegistry = StatusCodeHandlerRegistry(context, lifecycle, this)

    init {
        requestManager.setListener(this)
    }

    fun fetchData(request: Request) {
        requestManager.performRequest(request)
    }

    fun fetchDataWithDefaultHeaders(request: Request) {
        // Replaces any headers already set on the request, so headers put there by the caller are
        // lost.
        request.headerFields = HeaderBuilder()
                .withDefaultHeaders()
                .build()

        requestManager.performRequest(request)
    }

    fun cancelAllRequests() {
        requestManager.cancelAllRequests()
    }

    override fun onFail(request: Request, response: Response?) {
        Log.e(javaClass.name, "Request with ID: ${request.id} for url: ${request.url} failed.")

        // A null response gives a null status code to look up. When a handler is found it takes
        // over and the listener is not told.
        val statusCodeHandler = statusCodeHandlerRegistry.getStatusCodeHandler(response?.statusCode)
        if (statusCodeHandler != null) {
            Log.i(javaClass.name, "Using status code handler to handle fail.")
            statusCodeHandler.handleResponse(context, lifecycle, response, request, authenticationProvider)
        } else {
            // Failures reach the listener from CREATED on, which is a lower bar than the STARTED
            // check in onRequestStarted.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                Log.i(javaClass.name, "Calling onRequestFinishedWithError listener.")
                listener?.onRequestFinishedWithError(request, response)
            } else {
                Log.i(javaClass.name, "onRequestFinishedWithError callback is not invoked, because the Lifecycle state is not at least started.")
            }
        }
    }

    override fun onTimeout(request: Request) {
        // Timeouts are only logged, and the listener gets no callback.
        Log.e(javaClass.name, "Request with ID: ${request.id} for url: ${request.url} ran into Timeout.")
    }

    /**
     * Cancellation and network errors reach the listener whatever the Lifecycle state.
     */
    override fun onAllRequestCancelled() {
        listener?.onRequestsCancelled()
    }

    override fun onNetworkError(request: Request) {
        listener?.onNetworkError(request)
    }

    override fun onRequestStarted(request: Request) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            listener?.onRequestStarted(request)
        } else {
            Log.i(javaClass.name, "onRequestStarted Callback is not invoked, because the Lifecycle state is not at least started.")
        }
    }

    fun registerStatusCodeHandler(statusCode: Int, statusCodeHandler: StatusCodeHandler) {
        statusCodeHandlerRegistry.registerStatusCodeHandler(statusCode, statusCodeHandler)
    }
}
