/*
 * Contract for registering one listener, starting requests and cancelling those started.
 */
package com.dalrorex.b2bshop.webservice.requestmanager

import com.dalrorex.b2bshop.webservice.Request

interface RequestManager {

    fun setListener(listener: RequestManagerListener)

    fun performRequest(request: Request)

    fun cancelAllRequests()
}
