/*
 * Loads a customer's categories and product lines. getCategories builds an authorised GET from
 * CategoryUrlBuilder and sends it through the base handler. onSuccess parses the JSON reply with
 * Gson into CategoryRoot and hands both lists to the listener. An authentication provider must be
 * set before getCategories is called, otherwise no request is sent.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import android.content.Context
import android.util.Log

import androidx.lifecycle.Lifecycle

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.model.domain.root.CategoryRoot
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.constants.HttpMethod
import com.dalrorex.b2bshop.webservice.handler.HeaderBuilder
import com.dalrorex.b2bshop.webservice.requestmanager.RequestManager
import com.dalrorex.b2bshop.webservice.urlbuilder.CategoryUrlBuilder

import java.net.URL

class CategoryRequestHandler(context: Context,
                             requestManager: RequestManager,
                             lifecycle: Lifecycle,
                             authenticationProvider: AuthenticationProvider?
) : BaseRequestHandler<CategoryRequestHandlerListener>(context, requestManager, lifecycle, authenticationProvider) {

    override fun onSuccess(request: Request, response: Response) {
        try {
            // A null body raises IllegalArgumentException. Only JsonSyntaxException is caught
            // here, so it propagates to whoever delivered the success.
            val responseBody = response.body
                    ?: throw IllegalArgumentException("Response body was empty. Successful request cannot be guaranteed.")

            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            val content = String(responseBody)
            val root = GsonBuilder().create().fromJson(content, CategoryRoot::class.java)
            // Only the first data entry is read. Missing data, entry or attributes give two empty
            // lists rather than an error.
            val attributes = root.data?.firstOrNull()?.attributes
            val categories = attributes?.categories ?: listOf()
            val productlines = attributes?.productLines ?: listOf()
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                listener?.onCategoriesFetched(categories, productlines)
            } else {
                Log.i(javaClass.name, "onRequestStarted Callback is not invoked, because the Lifecycle state is not at least started.")
            }
        } catch (e: JsonSyntaxException) {
            // Parse errors go to the listener without the Lifecycle check used for results.
            listener?.onResponseParsingError(request)
        }
    }

    fun getCategories(customerReference: String) {
        try {
            val url: URL = CategoryUrlBuilder(customerReference = customerReference).buildUrl()
            val request = Request(
                    url = url,
                    httpMethod = HttpMethod.GET
            )

            // With no provider this throws, and the catch below logs and returns without sending
            // anything. Any other IllegalArgumentException raised while building ends the same
            // way.
            val provider = authenticationProvider ?: throw IllegalArgumentException()
            val tokenType = provider.authTokenType()
            val accessToken = provider.accessToken()

            request.headerFields = HeaderBuilder()
                    .withDefaultHeaders()
                    .withAuthorization(tokenType, accessToken)
                    .build()

            fetchData(request)
        } catch (e: IllegalArgumentException) {
            Log.e(javaClass.name, "Unable to build the category request due to missing arguments")
        }
    }
}
