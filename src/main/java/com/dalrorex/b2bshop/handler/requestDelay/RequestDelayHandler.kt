/*
 * Parks one request together with its handler so it can be replayed later. delayRequest overwrites
 * any earlier pair. startDelayedRequest fetches only if both are set and never clears them, so
 * calling it again refetches.
 */
package com.dalrorex.b2bshop.handler.requestDelay

import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.requesthandler.BaseRequestHandler

class RequestDelayHandler {

    private var delayedRequestHandler: BaseRequestHandler<*>? = null

    private var delayedRequest: Request? = null

    fun delayRequest(requestHandler: BaseRequestHandler<*>?, request: Request?) {
        delayedRequestHandler = requestHandler
        delayedRequest = request
    }

    fun startDelayedRequest() {
        // Local copies let the null check smart-cast the mutable fields.
        val request = delayedRequest
        val handler = delayedRequestHandler
        if (request != null && handler != null) {
            handler.fetchData(request)
        }
    }
}
