/*
 * Fills a header map through chained calls that each put one header under a key read from
 * Logic.webServiceConstantsProvider and return the same builder. build then hands back that map.
 */
package com.dalrorex.b2bshop.webservice.handler

import com.dalrorex.b2bshop.Logic

import java.util.HashMap
import java.util.Locale

class HeaderBuilder(private val headerMap: MutableMap<String, String> = HashMap()) {

    fun withContentType(contentType: String): HeaderBuilder {
        headerMap[Logic.webServiceConstantsProvider.headerContentType] = contentType
        return this
    }

    fun withContentTypeJson(): HeaderBuilder {
        return withContentType(Logic.webServiceConstantsProvider.headerContentTypeJson)
    }

    fun withAcceptLanguage(acceptLanguage: String): HeaderBuilder {
        headerMap[Logic.webServiceConstantsProvider.headerAcceptLanguage] = acceptLanguage
        return this
    }

    fun withAccept(acceptType: String): HeaderBuilder {
        headerMap[Logic.webServiceConstantsProvider.headerAccept] = acceptType
        return this
    }

    fun withAcceptJson(): HeaderBuilder {
        return withAccept(Logic.webServiceConstantsProvider.headerContentTypeJson)
    }

    fun withAuthorization(tokenType: String, token: String): HeaderBuilder {
        // Joins type and token with one space, so "Bearer" and "abc" give "Bearer abc". A second
        // call replaces the first because the key is the same.
        headerMap[Logic.webServiceConstantsProvider.headerAuthorization] = "$tokenType $token"
        return this
    }

    @JvmOverloads
    fun withUserAgent(userAgent: String = Logic.webServiceConstantsProvider.userAgent): HeaderBuilder {
        headerMap[Logic.webServiceConstantsProvider.headerUserAgent] = userAgent
        return this
    }

    fun withDefaultHeaders(): HeaderBuilder {
        // The accept header gets the same JSON value as the content type, and the language header
        // takes the Java locale form such as "en_US".
        return withContentTypeJson()
            .withAcceptLanguage(Locale.getDefault().toString())
            .withAcceptJson()
            .withUserAgent()
    }

    /**
     * Returns the builder's own map, not a copy, so later calls on this builder change a map
     * already handed out.
     */
    fun build(): MutableMap<String, String> {
        return headerMap
    }
}
