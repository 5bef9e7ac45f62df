/*
 * Receives the raw request and response of the status HEAD request, unparsed.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response

interface StatusRequestHandlerListener : RequestHandlerListener {

    fun onSuccess(request: Request, response: Response)
}
