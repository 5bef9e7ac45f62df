/*
 * Records each request it starts and turns it into a Volley StringRequest on the wrapped
 * RequestQueue. Each request gets a fresh VolleyRequest holding the listener current at that
 * moment, so setListener must precede performRequest for callbacks to arrive.
 */
package com.dalrorex.b2bshop.webservice.requestmanager

import android.util.Log

import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.requestqueue.RequestQueue

class RequestManagerImpl(private val requestQueue: RequestQueue) : RequestManager {

    /**
     * Entries leave only through cancelAllRequests, so finished requests stay here until then.
     */
    private val currentRequestSet: MutableSet<Request> = HashSet()
    private var listener: RequestManagerListener? = null

    override fun setListener(listener: RequestManagerListener) {
        this.listener = listener
    }

    override fun performRequest(request: Request) {

        Log.d(RequestManagerImpl::class.java.name, "Starting request with ID: ${request.id}")
        currentRequestSet.add(request)

        val stringRequest = VolleyRequest(listener).createStringRequest(request)
        requestQueue.addRequestToQueue(stringRequest)
        listener?.onRequestStarted(request)
    }

    override fun cancelAllRequests() {
        Log.d(RequestManagerImpl::class.java.name, "Should cancel all Requests")

        for (request in currentRequestSet) {
            Log.d(RequestManagerImpl::class.java.name, "Cancelling Request: ${request.id}")
            // This id is also what VolleyRequest returns as the StringRequest tag.
            requestQueue.removeRequestFromQueue(request.id)
        }
        currentRequestSet.clear()
        listener?.onAllRequestCancelled()
    }
}
