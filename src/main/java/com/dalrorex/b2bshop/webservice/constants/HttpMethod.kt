/*
 * Names the HTTP verbs the web service layer uses and pairs each with Volley's integer method code
 * through volleyConstant, while toString yields the plain verb text, such as "POST" for POST.
 */
package com.dalrorex.b2bshop.webservice.constants

import com.android.volley.Request

enum class HttpMethod(private val stringValue: String) {
    GET("GET") {
        override val volleyConstant: Int = Request.Method.GET
    },
    POST("POST") {
        override val volleyConstant: Int = Request.Method.POST
    },
    PUT("PUT") {
        override val volleyConstant: Int = Request.Method.PUT
    },
    DELETE("DELETE") {
        override val volleyConstant: Int = Request.Method.DELETE
    },
    HEAD("HEAD") {
        override val volleyConstant: Int = Request.Method.HEAD
    };

    abstract val volleyConstant: Int

    override fun toString(): String {
        return stringValue
    }
}
