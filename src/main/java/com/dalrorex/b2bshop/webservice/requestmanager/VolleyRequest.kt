/*
 * Adapts one app Request into a Volley StringRequest and routes Volley's outcome to a
 * RequestManagerListener. parseNetworkResponse stores an app Response with id, headers, status and
 * raw body in the response field, and the success listener reads that field rather than the
 * decoded string. Errors are sorted by Volley error type into timeout, network error or failure
 * callbacks.
 */
package com.dalrorex.b2bshop.webservice.requestmanager

import android.util.Log

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkError
import com.android.volley.NetworkResponse
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response

import java.nio.charset.Charset

class VolleyRequest(private val listener: RequestManagerListener?) {

    companion object {
        /**
         * 600000 ms is ten minutes; with one retry and multiplier 1.0 the retry gets 1200000 ms,
         * thirty minutes in all.
         */
        private const val TIMEOUT_IN_MS = 600000
        /**
         * One retry with backoff multiplier 1.0; each request built here gets a fresh instance,
         * since the policy counts its retries and grows its timeout.
         */
        private val retryPolicy get() = DefaultRetryPolicy(TIMEOUT_IN_MS, 1, 1.0f)
    }

    /**
     * Shared by every StringRequest this instance creates; RequestManagerImpl makes one instance
     * per request, so there it holds a single result.
     */
    internal var response: Response? = null

    fun createStringRequest(request: Request): StringRequest {
        val listener = createResponseListener(request)
        val errorListener = createResponseErrorListener(request)

        val stringRequest = object : StringRequest(
            request.httpMethod.volleyConstant,
            request.url.toString(),
            listener,
            errorListener
        ) {

            // The tag is the request id, the value RequestManagerImpl passes to
            // removeRequestFromQueue when cancelling.
            override fun getTag(): Any = request.id

            override fun getHeaders(): MutableMap<String, String> = request.headerFields

            // Replaces StringRequest's form content type with null; the headers given are just
            // request.headerFields.
            override fun getBodyContentType(): String? = null

            override fun getBody(): ByteArray? = request.jsonBody

            override fun parseNetworkResponse(networkResponse: NetworkResponse): com.android.volley.Response<String> {
                super.parseNetworkResponse(networkResponse)

                // Volley parses only successful responses here, before delivery, so the field is
                // set by the time the success listener runs.
                response = Response(
                    request.id,
                    networkResponse.headers,
                    networkResponse.statusCode
                )
                response?.body = networkResponse.data
                // Kotlin's String(ByteArray) decodes as UTF-8; the cache entry comes from the
                // response headers.
                return com.android.volley.Response.success(
                    String(networkResponse.data),
                    HttpHeaderParser.parseCacheHeaders(networkResponse)
                )
            }
        }
        stringRequest.retryPolicy = retryPolicy
        return stringRequest
    }

    private fun createResponseListener(request: Request): com.android.volley.Response.Listener<String> {
        return object : com.android.volley.Response.Listener<String> {
            override fun onResponse(result: String?) {
                // Success needs both a stored Response and a listener; otherwise onFail gets the
                // field, possibly null.
                if (response != null && listener != null) {
                    listener.onSuccess(request, response!!)

                } else {
                    listener?.onFail(request, response)
                }
            }
        }
    }

    private fun createResponseErrorListener(request: Request): com.android.volley.Response.ErrorListener {
        return object : com.android.volley.Response.ErrorListener {
            override fun onErrorResponse(error: VolleyError) {
                Log.e(this@VolleyRequest.javaClass.simpleName, "Error in request.", error)
                Log.e(
                    this@VolleyRequest.javaClass.simpleName,
                    "Error in request. \${String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers, \"utf-8\"))}"
                )

                var response: Response? = null

                // Volley's NoConnectionError extends NetworkError, so lost connectivity takes the
                // second branch; HTTP error statuses fall to the last.
                when (error) {
                    is TimeoutError -> {
                        listener?.onTimeout(request)
                    }
                    is NetworkError -> {
                        listener?.onNetworkError(request)
                    }
                    else -> {
                        if (error.networkResponse != null) {
                            // Charset.forName throws IllegalArgumentException for an illegal or
                            // unsupported name; catching it still lets the Response below be
                            // built.
                            try {
                                val json = String(
                                    error.networkResponse.data,
                                    Charset.forName(
                                        HttpHeaderParser.parseCharset(
                                            error.networkResponse.headers,
                                            Charsets.UTF_8.name()
                                        )
                                    )
                                )
                                Log.e(javaClass.simpleName, json)
                            } catch (e: IllegalArgumentException) {
                                e.printStackTrace()
                            }

                            // No body is set here, so a 500 reaches onFail with status 500 and
                            // headers only; with no network response, onFail gets null.
                            response = Response(
                                request.id,
                                error.networkResponse.headers,
                                error.networkResponse.statusCode
                            )
                        }
                        listener?.onFail(request, response)
                    }
                }
            }
        }
    }
}
