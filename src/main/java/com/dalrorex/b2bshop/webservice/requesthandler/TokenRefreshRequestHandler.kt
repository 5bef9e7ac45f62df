/*
 * Posts a refresh token to the token refresh URL and passes the parsed TokenRefresh reply to the
 * listener. refreshToken nests the token in TokenRefreshAttributes inside TokenRefreshData inside
 * TokenRefresh, serializes that with Gson and sends it through fetchData. onSuccess decodes the
 * UTF-8 reply and delivers it only while the lifecycle is at least STARTED.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.dalrorex.b2bshop.Logic
import com.dalrorex.b2bshop.model.domain.attributes.TokenRefreshAttributes
import com.dalrorex.b2bshop.model.domain.data.TokenRefreshData
import com.dalrorex.b2bshop.model.domain.root.TokenRefresh
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.constants.HttpMethod
import com.dalrorex.b2bshop.webservice.handler.HeaderBuilder
import com.dalrorex.b2bshop.webservice.requestmanager.RequestManager
import com.dalrorex.b2bshop.webservice.urlbuilder.TokenRefreshUrlBuilder

class TokenRefreshRequestHandler(context: Context, requestManager: RequestManager, lifecycle: Lifecycle) :
        BaseRequestHandler<TokenRefreshRequestHandlerListener>(context, requestManager, lifecycle) {

    override fun onSuccess(request: Request, response: Response) {

        try {

            // A null body throws IllegalArgumentException, which leaves this method because only
            // JsonSyntaxException is caught.
            val responseBody = response.body ?: throw IllegalArgumentException("Response body was empty. Successful request cannot be guaranteed.")
            val responseJson = String(responseBody, Charsets.UTF_8)

            // The whole root object is handed on, not just its attributes, so the listener unpacks
            // the data itself.
            val tokenRefreshData = Gson().fromJson(responseJson, TokenRefresh::class.java)

            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                listener?.onTokenRefreshed(tokenRefreshData)
            } else {
                Log.i(javaClass.name, "onRequestStarted Callback is not invoked, because the Lifecycle state is not at least started.")
            }
        } catch (exception: JsonSyntaxException) {
            listener?.onResponseParsingError(request)
        }
    }

    /**
     * Unlike the base handler, a timed out refresh reaches the listener, which waits on its result.
     */
    override fun onTimeout(request: Request) {
        super.onTimeout(request)
        listener?.onRequestTimedOut(request)
    }

    fun refreshToken(refreshToken: String) {

        val url = TokenRefreshUrlBuilder().buildUrl()

        val request = Request(url = url, httpMethod = HttpMethod.POST)
        // No authorization header is added; the refresh token travels only in the JSON body.
        request.headerFields = HeaderBuilder().withDefaultHeaders().build()

        val tokenRefreshAttributes = TokenRefreshAttributes(refreshToken)
        val tokenRefreshData = TokenRefreshData().also {
            it.attributes = tokenRefreshAttributes
            // The type field takes the OAuth token context path from the shared web service
            // constants provider.
            it.type = Logic.webServiceConstantsProvider.contextPathOauthToken
        }

        val tokenRefresh = TokenRefresh().also {
            it.data = tokenRefreshData
        }

        // Only fields annotated with @Expose are serialized
        val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(tokenRefresh)

        request.jsonBody = json.toByteArray(Charsets.UTF_8)

        fetchData(request = request)
    }
}
