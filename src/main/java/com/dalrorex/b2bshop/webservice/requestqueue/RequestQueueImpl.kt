/*
 * Wraps a Volley queue: adding enqueues the request, removal cancels by matching tag, and
 * cancelAllRequests cancels everything queued.
 */
package com.dalrorex.b2bshop.webservice.requestqueue

import android.content.Context

import com.android.volley.Request
import com.android.volley.toolbox.Volley

class RequestQueueImpl(context: Context) : RequestQueue {
    private val requestQueue: com.android.volley.RequestQueue

    init {
        // Uses the application context rather than the passed one, which may be short-lived.
        requestQueue = Volley.newRequestQueue(context.applicationContext)
    }

    override fun addRequestToQueue(request: Request<out Any>) {
        requestQueue.add(request)
    }

    override fun removeRequestFromQueue(identifier: String) {
        // Volley cancels the requests whose tag equals this identifier.
        requestQueue.cancelAll(identifier)
    }

    override fun cancelAllRequests() {
        // A filter that accepts every request makes Volley cancel all of them.
        requestQueue.cancelAll{true}
    }
}
