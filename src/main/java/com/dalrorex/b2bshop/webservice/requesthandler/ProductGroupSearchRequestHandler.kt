/*
 * Searches product groups over the web service and gives the parsed result to a listener.
 * searchProductGroups builds an authorized GET request and hands it to fetchData from
 * BaseRequestHandler. The base class later calls onSuccess with the response, which decodes the
 * UTF-8 JSON body with Gson, reads the first data item's attributes and calls
 * onProductGroupListFetched. The request id chosen when searching comes back to the listener as
 * searchContext, so callers can tell their searches apart.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.model.Pagination
import com.dalrorex.b2bshop.model.domain.Category
import com.dalrorex.b2bshop.model.domain.Discount
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.model.domain.root.ProductGroupSearchRoot
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.constants.HttpMethod
import com.dalrorex.b2bshop.webservice.handler.HeaderBuilder
import com.dalrorex.b2bshop.webservice.requestmanager.RequestManager
import com.dalrorex.b2bshop.webservice.urlbuilder.ProductSearchUrlBuilder
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException

class ProductGroupSearchRequestHandler(context: Context, requestManager: RequestManager, lifecycle: Lifecycle,
                                        authenticationProvider: AuthenticationProvider?) :
        BaseRequestHandler<ProductGroupSearchRequestHandlerListener>(context, requestManager, lifecycle, authenticationProvider) {

    override fun onSuccess(request: Request, response: Response) {
        try {
            Log.d(javaClass.name, "Fetched product group list successfully")

            // A null body throws IllegalArgumentException; only JsonSyntaxException is caught
            // below, so this leaves onSuccess with no listener callback.
            val responseBody = response.body ?: throw IllegalArgumentException("Response body was empty. Successful request cannot be guaranteed.")
            val responseJson = String(responseBody, Charsets.UTF_8)

            val productGroupSearchRoot = GsonBuilder().create().fromJson(responseJson, ProductGroupSearchRoot::class.java)
            // Defaults for parts the response lacks: empty lists for products and discounts, null
            // for pagination and categories.
            var productGroupList = listOf<ProductGroup>()
            var pagination: Pagination? = null
            var categoryList: List<Category>? = null
            var discountList = listOf<Discount>()

            // Only the first element of data is read; if data is null or empty, or it has no
            // attributes, the listener gets all four defaults.
            productGroupSearchRoot.data?.firstOrNull()?.attributes?.let {
                it.products?.let { productGroupList = it }
                it.paginationObject?.let {pagination = it }
                it.categories?.let { categoryList = it }
                it.discounts?.let { discountList = it }
            }

            // Results are delivered only while the lifecycle is at least STARTED; in any earlier
            // state they are dropped and only logged.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                listener?.onProductGroupListFetched(productGroupList, discountList, categoryList, request.id, pagination)
            } else {
                Log.i(javaClass.name, "onRequestStarted Callback is not invoked, because the Lifecycle state is not at least started.")
            }
        } catch (exception: JsonSyntaxException) {
            // Malformed JSON reaches the listener without the lifecycle check used on the success
            // path.
            listener?.onResponseParsingError(request)
        }
    }

    fun searchProductGroups(searchText: String,
                            customerReference: String,
                            categoryId: Int? = null,
                            productLineId: Int? = null,
                            result: ProductGroupResultOption = ProductGroupResultOption.FULL,
                            requestId: String? = null,
                            page: Int? = null) {

        try {
            val productSearchUrlBuilder = ProductSearchUrlBuilder(searchText, customerReference, categoryId, productLineId, result, page)

            val url = productSearchUrlBuilder.buildUrl()
            // Without an explicit requestId the search text becomes the id, e.g. searching "bolt"
            // yields request id "bolt", later returned as searchContext.
            val requestIdentifier = requestId ?: searchText
            val request = Request(requestIdentifier, url, HttpMethod.GET)

            // A null authentication provider makes the throw fire; it is caught below, so no
            // request is sent.
            authenticationProvider?.let {
                request.headerFields = HeaderBuilder().withDefaultHeaders().withAuthorization(it.authTokenType(), it.accessToken()).build()
            } ?: throw IllegalArgumentException()

            fetchData(request = request)
        } catch (exception: MalformedURLException) {
            Log.e(javaClass.name, "Unable to build the product group search URL with search text $searchText")
        } catch (exception: UnsupportedEncodingException) {
            Log.e(javaClass.name, "The used coding is not supported.")
        } catch (exception: IllegalArgumentException) {
            Log.e(javaClass.name, "Unable to build search product groups request due to missing arguments")
        }


    }
}
