/*
 * Receives the events InterceptWebViewClient passes on: the URI of a navigation it blocked, page
 * start and finish, and HTTP errors with their request and response.
 */
package com.dalrorex.b2bshop.webservice.client.interfaces

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface InterceptWebViewClientCallback {
    fun interceptedRequest(url: Uri)
    fun onFinishedLoadingPage(view: WebView?, url: String?)
    fun onStartLoadingPage(view: WebView?, url: String?)
    fun onLoadingPageError(
        request: WebResourceRequest?,
        response: WebResourceResponse?
    )
}
