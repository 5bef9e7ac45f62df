/*
 * Watches a WebView's navigation and diverts any URL that begins with a configured prefix to a
 * callback instead of loading it. Page start, page finish and HTTP error events go to the same
 * optional callback, each before the WebViewClient default runs, so with no callback the client
 * only filters navigations.
 */
package com.dalrorex.b2bshop.webservice.client

import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dalrorex.b2bshop.webservice.client.interfaces.InterceptWebViewClientCallback

class InterceptWebViewClient(
    private val interceptUrl: String,
    private val callback: InterceptWebViewClientCallback? = null
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request == null) {
            return super.shouldOverrideUrlLoading(view, request as WebResourceRequest?)
        }

        Log.d(InterceptWebViewClient::class.simpleName, "Asking for URL: ${request.url}")

        return if (request.url.toString().startsWith(interceptUrl)) {
            Log.d(
                InterceptWebViewClient::class.simpleName,
                "Intercepting Request: ${request.url}"
            )
            callback?.interceptedRequest(request.url)
            // Returning true tells the WebView to drop this navigation, while false lets it load
            // normally.
            true
        } else {
            Log.d(InterceptWebViewClient::class.simpleName, "Passing Request: ${request.url}")
            false
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        callback?.onFinishedLoadingPage(view, url)
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        callback?.onStartLoadingPage(view, url)
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        callback?.onLoadingPageError(request, errorResponse)
        super.onReceivedHttpError(view, request, errorResponse)
    }
}
