/*
 * Extracts the host and the decoded query parameters from a deep link string through Android's
 * Uri, and each function parses the string anew.
 */
package com.dalrorex.b2bshop.util.deeplink

import android.net.Uri

object DeepLinkUrlParser {

    private const val DELIMITER_AND = "&"
    private const val DELIMITER_EQUALS = "="

    fun getHost(deepLinkUrl: String): String? {
        val uri = Uri.parse(deepLinkUrl)
        return uri.host
    }

    fun getParameters(deepLinkUrl: String): Map<String, String> {
        val uri = Uri.parse(deepLinkUrl)
        // Split before decoding, so an encoded "&" or "=" stays inside its value.
        val params: List<String>? = uri.encodedQuery?.split(DELIMITER_AND)

        val paramsMap = mutableMapOf<String, String>()
        params?.forEach {
            val keyValue = it.split(DELIMITER_EQUALS)
            // A pair without "=" maps to itself, "a=b=c" becomes a to c, and a repeated key keeps
            // its last value.
            paramsMap[Uri.decode(keyValue.first())] = Uri.decode(keyValue.last())
        }

        return paramsMap
    }
}
