/*
 * Sends a HEAD request to the status URL with default headers only and no authorization, since
 * this handler is built without an authentication provider. On success the raw request and
 * response go straight to the listener, with no body parsing and no lifecycle check, unlike the
 * other handlers.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.constants.HttpMethod
import com.dalrorex.b2bshop.webservice.handler.HeaderBuilder
import com.dalrorex.b2bshop.webservice.requestmanager.RequestManager
import com.dalrorex.b2bshop.webservice.urlbuilder.StatusUrlBuilder

class StatusRequestHandler(context: Context, requestManager: RequestManager,
                           lifecycle: Lifecycle) :
        BaseRequestHandler<StatusRequestHandlerListener>(context, requestManager, lifecycle) {

    override fun onSuccess(request: Request, response: Response) {
        listener?.onSuccess(request, response)
    }

    fun fetchStatus() {
        val url = StatusUrlBuilder().buildUrl()

        val request = Request(url = url, httpMethod = HttpMethod.HEAD)
        request.headerFields = HeaderBuilder().withDefaultHeaders().build()
        fetchData(request = request)
    }
}
