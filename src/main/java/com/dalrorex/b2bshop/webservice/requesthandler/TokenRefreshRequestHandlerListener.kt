/*
 * Receives the full parsed TokenRefresh root of a successful refresh.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import com.dalrorex.b2bshop.model.domain.root.TokenRefresh

interface TokenRefreshRequestHandlerListener : RequestHandlerListener {

    fun onTokenRefreshed(tokenRefreshData: TokenRefresh)

}
