package com.dalrorex.b2bshop.handler.authToken

import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response

public interface UnauthorizedTokenHandlerListener {

    /**
     * reqeusts is the handler's live queue, cleared right after this call returns.
     */
    public fun onRefreshTokensSuccess(authenticationProvider: AuthenticationProvider, reqeusts: List<Request>)

    /**
     * response is null when the refresh got no error reply: a network error, a timeout or an
     * unreadable answer.
     */
    public fun onRefreshTokensFailed(request: Request, response: Response?)

    public fun onTokenRefeshStarted()

    public fun onTokenRefeshFinished()

}
