/*
 * Callbacks a manager reports through: start, success, failure with an optional Response, timeout,
 * network error and cancellation of all requests.
 */
package com.dalrorex.b2bshop.webservice.requestmanager

import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response

interface RequestManagerListener {

    fun onRequestStarted(request: Request)

    fun onSuccess(request: Request, response: Response)

    fun onFail(request: Request, response: Response?)

    fun onTimeout(request: Request)

    fun onNetworkError(request: Request)

    fun onAllRequestCancelled()
}
