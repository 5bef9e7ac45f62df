/*
 * Creates one shared request queue on the first call, then keeps returning that same instance.
 */
package com.dalrorex.b2bshop.webservice.requestqueue

import android.content.Context

object RequestQueueFactory {
    private var requestQueue: RequestQueue? = null

    fun getRequestQueueInstance(context: Context): RequestQueue {
        // Later calls ignore their context argument.
        return requestQueue ?: RequestQueueImpl(context).also { requestQueue = it }
    }
}
