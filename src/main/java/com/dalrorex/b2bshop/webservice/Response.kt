/*
 * Holds a reply's identifier, headers and status; body sits outside the constructor, so equality
 * ignores it.
 */
package com.dalrorex.b2bshop.webservice

data class Response(val identifier: String, val headerMap: Map<String, String>?, val statusCode: Int) {
    var body: ByteArray? = null
}
