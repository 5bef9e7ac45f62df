/*
 * Loads the legal documents for a customer reference and passes the decoded DocumentsRoot to a
 * DocumentsRequestHandlerListener. fetchLegalDocs turns the reference into a URL. fetch adds
 * default headers and authorization headers built from the provider's token type and access token,
 * then hands the GET to the inherited fetchData. onSuccess decodes the reply. Unlike the customer,
 * login and order handlers, delivery here is gated on CREATED rather than STARTED, and nothing is
 * logged when it is skipped.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.model.domain.root.DocumentsRoot
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.constants.HttpMethod
import com.dalrorex.b2bshop.webservice.handler.HeaderBuilder
import com.dalrorex.b2bshop.webservice.requestmanager.RequestManager
import com.dalrorex.b2bshop.webservice.urlbuilder.DocumentsUrlBuilder
import java.net.MalformedURLException
import java.net.URL

/**
 * Handler to fetch a list of legal [DocumentsRoot] based on the customer reference.
 */
class DocumentsRequestHandler(context: Context, requestManager: RequestManager, lifecycle: Lifecycle, authenticationProvider: AuthenticationProvider?) : BaseRequestHandler<DocumentsRequestHandlerListener>(context, requestManager, lifecycle, authenticationProvider) {

    override fun onSuccess(request: Request, response: Response) {
        try {
            val responseBody = response.body
            // A null body throws IllegalArgumentException from requireNotNull. Only
            // JsonSyntaxException is caught here, so that exception propagates out of onSuccess.
            requireNotNull(responseBody) { "Response body was empty. Successful request cannot be guaranteed." }

            val jsonResult = responseBody.toString(Charsets.UTF_8)

            val gson = GsonBuilder().create()
            val documentsRoot = gson.fromJson(jsonResult, DocumentsRoot::class.java)
            // CREATED is a lower state than STARTED, so documents are still delivered to an owner
            // that is created but stopped. Below CREATED the result is silently discarded.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                listener?.onDocsFetched(documentsRoot)
            }

        } catch (exception: JsonSyntaxException) {
            listener?.onResponseParsingError(request)
        }
    }

    /**
     * Builds an [URL] based on the provided customer reference
     * and passes it to the [fetch] function.
     *
     * @param customerReference Unique identifier for the current customer we are selling to.
     */
    fun fetchLegalDocs(customerReference: String) {
        try {
            val url = DocumentsUrlBuilder(customerReference).buildUrl()
            // Only MalformedURLException from the URL builder is handled here. Failures caused by
            // missing arguments are logged inside fetch.
            fetch(url)
        } catch (exception: MalformedURLException) {
            Log.e(javaClass.name, "Unable to build the docs url")
        }
    }

    private fun fetch(url: URL) {
        try {
            val request = Request(url = url, httpMethod = HttpMethod.GET)
            // With no provider the request is never sent, and the IllegalArgumentException is only
            // logged.
            val authenticationProvider = authenticationProvider ?: throw IllegalArgumentException()
            val authTokenType = authenticationProvider.authTokenType()
            val accessToken = authenticationProvider.accessToken()
            val headerFields = HeaderBuilder().withDefaultHeaders().withAuthorization(authTokenType, accessToken).build()
            request.headerFields = headerFields

            fetchData(request)

        } catch (exception: IllegalArgumentException) {
            Log.e(javaClass.name, "Unable to build docs request due to missing arguments")
        }
    }
}
