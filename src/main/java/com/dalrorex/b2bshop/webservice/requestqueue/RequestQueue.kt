/*
 * Contract for queuing network requests, cancelling them by identifier, or cancelling all.
 */
package com.dalrorex.b2bshop.webservice.requestqueue

import com.android.volley.Request

interface RequestQueue {
    fun addRequestToQueue(request: Request<out Any>)
    fun removeRequestFromQueue(identifier: String)
    fun cancelAllRequests()
}
