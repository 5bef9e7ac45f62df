/*
 * Accumulates a URL from the configured protocol and host, then path segments and query parameters
 * in call order, and turns it into a java.net.URL.
 */
package com.dalrorex.b2bshop.webservice.urlbuilder

import android.net.Uri

import com.dalrorex.b2bshop.Logic

import java.net.URL

abstract class BaseUrlBuilder {
    private val mUriBuilder: Uri.Builder = Uri.Builder()

    /**
     * The base init runs before subclass init blocks, so scheme and host are set before any path
     * is added.
     */
    init {
        mUriBuilder.scheme(Logic.webServiceConstantsProvider.webserviceProtocol)
        mUriBuilder.authority(host())
    }

    private fun host(): String =
        Logic.webServiceConstantsProvider.host

    fun appendContextPath(contextPath: String) {
        mUriBuilder.appendPath(contextPath)
    }

    fun appendContextPaths(contextPathList: List<String>) {
        for (contextPath in contextPathList) {
            appendContextPath(contextPath)
        }
    }

    fun addQueryParameter(key: String, value: String) {
        mUriBuilder.appendQueryParameter(key, value)
    }

    fun buildUrl(): URL {
        val uriString = mUriBuilder.build().toString()
        // The URL constructor throws MalformedURLException if the protocol is not recognized.
        return URL(uriString)
    }
}
