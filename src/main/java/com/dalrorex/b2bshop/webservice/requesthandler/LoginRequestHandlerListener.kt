/*
 * Callback through which LoginRequestHandler reports the decoded login response.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import com.dalrorex.b2bshop.model.domain.root.LoginRoot

interface LoginRequestHandlerListener : RequestHandlerListener {

    fun onLoginSuccess(loginData: LoginRoot)
}
