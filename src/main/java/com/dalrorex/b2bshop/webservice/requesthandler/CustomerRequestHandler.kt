/*
 * Searches customers by a free-text term and delivers the matching list to a
 * CustomerRequestHandlerListener. searchCustomers builds the search URL and attaches default and
 * authorization headers from the authentication provider. It then hands the GET request to the
 * inherited fetchData. onSuccess decodes the JSON reply into a CustomerRoot and reports the
 * customers, but only while the lifecycle is at least STARTED. Unparseable JSON is reported
 * through onResponseParsingError instead.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.model.domain.Customer
import com.dalrorex.b2bshop.model.domain.root.CustomerRoot
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.constants.HttpMethod
import com.dalrorex.b2bshop.webservice.handler.HeaderBuilder
import com.dalrorex.b2bshop.webservice.requestmanager.RequestManager
import com.dalrorex.b2bshop.webservice.urlbuilder.CustomerSearchUrlBuilder
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException

/**
 * Handler to fetch a list of [Customer] based on a search term.
 */
class CustomerRequestHandler(context: Context, requestManager: RequestManager, lifecycle: Lifecycle, authenticationProvider: AuthenticationProvider?) : BaseRequestHandler<CustomerRequestHandlerListener>(context, requestManager, lifecycle, authenticationProvider) {

    override fun onSuccess(request: Request, response: Response) {

        try {
            Log.d(javaClass.name, "Fetched customer list successfully")
            val responseBody = response.body
            // A null body makes requireNotNull throw IllegalArgumentException. The handler below
            // catches only JsonSyntaxException, so this exception leaves onSuccess.
            requireNotNull(responseBody) { "Response body was empty. Successful request cannot be guaranteed." }

            val customerListJson = responseBody.toString(Charsets.UTF_8)

            val gson = GsonBuilder().create()
            val customerRoot = gson.fromJson(customerListJson, CustomerRoot::class.java)
            // Only the first data entry is read. An empty or null data list, a null attributes or
            // a null customers all fall back to an empty list, so the listener never receives
            // null.
            val customerList = customerRoot.data?.firstOrNull()?.run {
                attributes?.customers
            } ?: emptyList()

            // Results that arrive after the owner has stopped are logged and dropped rather than
            // delivered.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                listener?.onCustomerListFetched(customerList)
            } else {
                Log.i(javaClass.name, "onRequestStarted Callback is not invoked, because the " +
                        "Lifecycle state is not at least started.")
            }

        } catch (e: JsonSyntaxException) {
            listener?.onResponseParsingError(request)
        }
    }

    fun searchCustomers(searchText: String) {
        try {
            val url = CustomerSearchUrlBuilder(searchText).buildUrl()
            val request = Request(url = url, httpMethod = HttpMethod.GET)
            // A missing provider becomes an IllegalArgumentException, so it lands in the same
            // catch as other missing-argument failures and is only logged. No request is sent.
            val authenticationProvider = authenticationProvider ?: throw IllegalArgumentException()
            val authTokenType = authenticationProvider.authTokenType()
            val accessToken = authenticationProvider.accessToken()
            val headerFields = HeaderBuilder().withDefaultHeaders().withAuthorization(authTokenType, accessToken).build()
            request.headerFields = headerFields

            fetchData(request)

        } catch (exception: MalformedURLException) {
            Log.e(javaClass.name, "Unable to build the customer search URL with search text $searchText")
        } catch (exception: UnsupportedEncodingException) {
            Log.e(javaClass.name, "The used coding is not supported.")
        } catch (exception: IllegalArgumentException) {
            Log.e(javaClass.name, "Unable to build the customer search request due to missing arguments")
        }
    }
}
