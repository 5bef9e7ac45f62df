/*
 * Receives order placement events: the start and finish of placement, success with the order
 * reference, failure with the request and optional response, network and parsing errors, and a
 * replaced authentication provider.
 */
package com.dalrorex.b2bshop.handler.order

import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response

interface OrderHandlerCallback {

    fun onSuccess(orderReference: String)

    fun onFailed(request: Request, response: Response?)

    fun onNetworkError(request: Request)

    fun onResponseParsingError(request: Request)

    fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider)

    fun onStartPlacingOrder()

    fun onFinishPlacingOrder()
}
