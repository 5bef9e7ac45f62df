/*
 * Maps HTTP status codes to handlers, preloaded with 401 (token refresh) and 403 (forced logout);
 * registering a code that is already present replaces its handler.
 */
package com.dalrorex.b2bshop.handler.statusCode

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.dalrorex.b2bshop.webservice.requesthandler.BaseRequestHandler

import java.util.HashMap

class StatusCodeHandlerRegistry(context: Context, lifecycle: Lifecycle, requestHandler: BaseRequestHandler<*>) {

    private val statusCodeHandlers = HashMap<Int, StatusCodeHandler>()

    init {
        statusCodeHandlers[401] = UnauthorizedStatusCodeHandler(context, lifecycle, requestHandler)
        statusCodeHandlers[403] = ForbiddenStatusCodeHandler()
    }

    fun registerStatusCodeHandler(statusCode: Int, statusCodeHandler: StatusCodeHandler) {
        statusCodeHandlers[statusCode] = statusCodeHandler
    }

    /**
     * A null or unregistered code yields null, since HashMap accepts a null key and simply finds
     * no entry for it.
     */
    fun getStatusCodeHandler(statusCode: Int?): StatusCodeHandler? {
        return statusCodeHandlers[statusCode]
    }
}
