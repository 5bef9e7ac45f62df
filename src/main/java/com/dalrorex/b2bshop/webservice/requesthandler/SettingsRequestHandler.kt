/*
 * Fetches a customer's settings with an authorized GET request and passes the first data item's
 * attributes to the listener. fetchSettings builds the request and hands it to fetchData. The base
 * class then calls onSuccess, which decodes the UTF-8 JSON body with Gson and delivers the
 * attributes only while the lifecycle is at least STARTED.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.model.domain.attributes.SettingsAttributes
import com.dalrorex.b2bshop.model.domain.root.SettingsRoot
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.constants.HttpMethod
import com.dalrorex.b2bshop.webservice.handler.HeaderBuilder
import com.dalrorex.b2bshop.webservice.requestmanager.RequestManager
import com.dalrorex.b2bshop.webservice.urlbuilder.SettingsUrlBuilder

class SettingsRequestHandler(context: Context, requestManager: RequestManager, lifecycle: Lifecycle,
                             authenticationProvider: AuthenticationProvider?) :
        BaseRequestHandler<SettingsRequestHandlerListener>(context, requestManager, lifecycle, authenticationProvider) {

    override fun onSuccess(request: Request, response: Response) {
        try {
            Log.d(javaClass.name, "Fetched settomgs successfully")

            // A null body throws IllegalArgumentException, which the JsonSyntaxException catch
            // does not handle.
            val responseBody = response.body ?: throw IllegalArgumentException("Response body was empty. Successful request cannot be guaranteed.")
            val responseJson = String(responseBody, Charsets.UTF_8)

            val settingsRoot = GsonBuilder().create().fromJson(responseJson, SettingsRoot::class.java)
            // Null when data is null or empty or the first item has no attributes; the listener
            // then receives null rather than an error.
            val settingsAttributes: SettingsAttributes? = settingsRoot.data?.firstOrNull()?.attributes

            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                listener?.onSettingsFetched(settingsAttributes)
            } else {
                Log.i(javaClass.name, "onRequestStarted Callback is not invoked, because the Lifecycle state is not at least started.")
            }
        } catch (exception: JsonSyntaxException) {
            listener?.onResponseParsingError(request)
        }
    }

    /**
     * Unlike searchProductGroups, nothing here is caught: a null authentication provider throws
     * IllegalArgumentException straight to the caller, and no request is sent.
     */
    fun fetchSettings(customerReference: String) {
        val url = SettingsUrlBuilder(customerReference).buildUrl()

        val request = Request(url = url, httpMethod = HttpMethod.GET)

        authenticationProvider?.let {
            request.headerFields = HeaderBuilder().withDefaultHeaders().withAuthorization(it.authTokenType(), it.accessToken()).build()
        } ?: throw IllegalArgumentException()

        fetchData(request = request)
    }
}
