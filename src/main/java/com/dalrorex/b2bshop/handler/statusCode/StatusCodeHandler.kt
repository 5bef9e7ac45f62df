/*
 * Contract for per-status-code response handlers, which StatusCodeHandlerRegistry keys by HTTP
 * code; the response and authentication provider may be null, the request may not.
 */
package com.dalrorex.b2bshop.handler.statusCode

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response

interface StatusCodeHandler {

    fun handleResponse(
        context: Context,
        lifecycle: Lifecycle,
        response: Response?,
        request: Request,
        authenticationProvider: AuthenticationProvider?
    )
}
