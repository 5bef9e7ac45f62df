/*
 * Wraps the queue RequestQueueFactory returns for the given Context in a RequestManagerImpl,
 * logging each creation; every call returns a new manager.
 */
package com.dalrorex.b2bshop.webservice.requestmanager

import android.content.Context
import android.util.Log

import com.dalrorex.b2bshop.webservice.requestqueue.RequestQueueFactory

object RequestManagerFactory {

    fun createRequestManager(context: Context): RequestManager {
        val requestQueue = RequestQueueFactory.getRequestQueueInstance(context)
        Log.d(RequestManagerFactory::class.java.name, "Creating new request manager instance.")
        return RequestManagerImpl(requestQueue)
    }
}
