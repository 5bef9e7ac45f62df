/*
 * Performs a login request against a caller-supplied URL and hands the decoded LoginRoot to a
 * LoginRequestHandlerListener. performLogin sends a GET with only default headers through the
 * inherited fetchData. onSuccess parses the JSON and notifies the listener while the lifecycle is
 * at least STARTED. Otherwise it logs the result and drops it.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dalrorex.b2bshop.model.domain.root.LoginRoot
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.constants.HttpMethod
import com.dalrorex.b2bshop.webservice.handler.HeaderBuilder
import com.dalrorex.b2bshop.webservice.requestmanager.RequestManager
import java.net.URL

/**
 * Fetches a [LoginRoot] for the provided login url.
 */
class LoginRequestHandler(context: Context, requestManager: RequestManager, lifecycle: Lifecycle) : BaseRequestHandler<LoginRequestHandlerListener>(context, requestManager, lifecycle) {

    override fun onSuccess(request: Request, response: Response) {
        try {
            val responseBody = response.body
            // A null body raises IllegalArgumentException, which the JsonSyntaxException handler
            // does not catch.
            requireNotNull(responseBody) { "Response body was empty. Successful request cannot be guaranteed." }

            val loginJson = responseBody.toString(Charsets.UTF_8)

            val gson = Gson()
            val loginData = gson.fromJson(loginJson, LoginRoot::class.java)
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                listener?.onLoginSuccess(loginData)
            } else {
                Log.i(javaClass.name, "onRequestStarted Callback is not invoked, because the " +
                        "Lifecycle state is not at least started.")
            }

        } catch (exception: JsonSyntaxException) {
            listener?.onResponseParsingError(request)
        }
    }

    fun performLogin(loginUrl: String) {
        // URL(loginUrl) throws MalformedURLException for an unparseable string. Nothing here
        // catches it, so it reaches the caller.
        val request = Request(url = URL(loginUrl), httpMethod = HttpMethod.GET)
        // No authorization header is added, and this handler is constructed without an
        // authentication provider.
        request.headerFields = HeaderBuilder().withDefaultHeaders().build()

        fetchData(request)
    }
}
