/*
 * Callbacks shared by all request handler listeners. Every method must be implemented except
 * onRequestsCancelled, whose default only logs. In the shown handlers, onResponseParsingError is
 * called on malformed JSON and onRequestTimedOut is called by the token refresh handler.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import android.util.Log
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response

interface RequestHandlerListener {

    fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider)

    fun onNetworkError(request: Request)
    fun onRequestTimedOut(request: Request)
    fun onRequestStarted(request: Request)
    fun onRequestFinishedWithError(request: Request, response: Response?)
    fun onResponseParsingError(request: Request)
    fun onRequestsCancelled() {
        Log.i(javaClass.name, "Requests cancelled. Implement this method if handling is needed.")
    }

}
