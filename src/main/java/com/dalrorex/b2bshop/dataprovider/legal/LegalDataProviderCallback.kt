/*
 * Receives load progress, the finished content string and the failure cases, most of which pass
 * along the request that failed.
 */
package com.dalrorex.b2bshop.dataprovider.legal

import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response

interface LegalDataProviderCallback {
    fun didStartLoadContent()
    fun didFinishLoadContent()
    fun didLoadContent(content: String)
    fun onRequestFinishedWithError(request: Request, response: Response?)
    fun onRequestTimedOut(request: Request)
    fun onResponseParsingError()
    fun onNetworkError(request: Request)
}
