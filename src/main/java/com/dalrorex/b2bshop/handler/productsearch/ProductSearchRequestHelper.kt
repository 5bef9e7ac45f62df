/*
 * Wraps a product group search handler, registers itself as that handler's listener and turns its
 * events into calls on an optional callback. A new search and a next-page fetch both cancel
 * whatever the handler has running first. Page requests carry a fixed request id, so the listener
 * methods can route start, error, timeout, network and parsing events to either the pagination or
 * the search variants of the callback. The pagination from the latest result is stored. It decides
 * whether another page exists and whether a result is reported as a first page or as an appended
 * page.
 */
package com.dalrorex.b2bshop.handler.productsearch

import android.util.Log
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.model.Pagination
import com.dalrorex.b2bshop.model.domain.Category
import com.dalrorex.b2bshop.model.domain.Discount
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.requesthandler.ProductGroupResultOption
import com.dalrorex.b2bshop.webservice.requesthandler.ProductGroupSearchRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.ProductGroupSearchRequestHandlerListener

class ProductSearchRequestHelper(private val productGroupSearchHandler: ProductGroupSearchRequestHandler) : ProductGroupSearchRequestHandlerListener {

    /**
     * Compared case-insensitively against each request's id to tell page fetches from new
     * searches. Requests started by fetchProducts get no id from this class, so they take the
     * search branches.
     */
    private val paginationRequestId = "PAGINATION_REQUEST"
    /**
     * Null until the first result arrives. After that it holds whatever pagination the latest
     * result carried, which can also be null.
     */
    private var pagination: Pagination? = null

    var callback: ProductSearchRequestHelperCallback? = null

    init {
        // Taking over the listener means any listener set earlier on the same handler stops
        // receiving events.
        productGroupSearchHandler.listener = this
    }


    fun cancelOngoingRequest() {
        productGroupSearchHandler.cancelAllRequests()
    }

    fun fetchNextPage(searchString: String, customerReference: String, categoryId: Int?, productLineId: Int?) {
        Log.v(javaClass.name, "Trying to fetch next page.")

        // -1 stands for no pagination yet, which the check below treats as no next page.
        val currentPage = if (pagination != null) pagination!!.currentPage else -1
        val maxPage = if (pagination != null) pagination!!.maxPage else -1
        Log.d(javaClass.name, "Current page: $currentPage")
        Log.d(javaClass.name, "Max page: $maxPage")

        // Example: currentPage 2 with maxPage 5 gives true and requests page 3. Page 5 of 5, or no
        // pagination at all, gives false, and the call does nothing.
        val isNextPageAvailable = currentPage < maxPage && currentPage != -1
        Log.d(javaClass.name, "Next page available? $isNextPageAvailable")

        if (isNextPageAvailable) {
            val nextPage = currentPage + 1

            productGroupSearchHandler.cancelAllRequests()
            Log.d(javaClass.name, "Fetch next page with page number $nextPage.")
            // The result option is left at the handler's default for paging requests
            productGroupSearchHandler.searchProductGroups(searchString, customerReference, categoryId, productLineId, requestId = paginationRequestId, page = nextPage)
        }
    }

    /**
     * Starts a fresh search with full results by default. Any running request is cancelled first,
     * and the result is later routed to the first-page or appended-page callback by its
     * pagination.
     */
    fun fetchProducts(searchString: String, customerReference: String, categoryId: Int? = null, productLineId: Int? = null, result: ProductGroupResultOption = ProductGroupResultOption.FULL) {
        Log.v(javaClass.name, "Fetch new product results.")

        productGroupSearchHandler.cancelAllRequests()
        productGroupSearchHandler.searchProductGroups(searchString, customerReference, categoryId, productLineId, result)
    }

    fun updateAuthenticationProvider(authenticationProvider: AuthenticationProvider?) {
        productGroupSearchHandler.authenticationProvider = authenticationProvider
    }

    override fun onProductGroupListFetched(productGroupList: List<ProductGroup>, discounts: List<Discount>, categories: List<Category>?, searchContext: String, pagination: Pagination?) {
        // Stored before any callback runs, so a fetchNextPage call made from inside a callback
        // already sees the new page numbers.
        this.pagination = pagination
        Log.v(javaClass.name, "Setting new pagination object.")

        if (categories != null) {
            Log.v(javaClass.name, "Calling update of categories.")
            callback?.onCategoriesUpdated(categories)
        }

        val facetPage = if (pagination != null) pagination.currentPage else null

        // Example: currentPage 3 goes to onNextPageFetched as an appended page. Page 1, page 0 or
        // no pagination is reported through onProductsFetched as a new result.
        if (facetPage != null && facetPage > 1) {
            Log.v(javaClass.name, "Calling next page fetched with page: $facetPage")
            callback?.onNextPageFetched(productGroupList)
        } else {
            Log.v(javaClass.name, "Calling new products fetched.")
            // Without pagination the total falls back to the length of the returned list, so 12
            // groups give a total of 12.
            val numFound = if (pagination != null) pagination.numFound else productGroupList.size

            callback?.onProductsFetched(productGroupList, numFound, searchContext, discounts)
        }
    }

    override fun onRequestStarted(request: Request) {
        if (request.id.equals(paginationRequestId, ignoreCase = true)) {
            callback?.onPaginationRequestStarted(request)
        } else {
            callback?.onSearchRequestStarted(request)
        }
    }

    override fun onRequestFinishedWithError(request: Request, response: Response?) {
        if (request.id.equals(paginationRequestId, ignoreCase = true)) {
            callback?.onPaginationRequestFinishedWithError(request, response)
        } else {
            callback?.onSearchRequestFinishedWithError(request, response)
        }
    }

    override fun onNetworkError(request: Request) {
        if (request.id.equals(paginationRequestId, ignoreCase = true)) {
            callback?.onPaginationRequestNetworkError(request)
        } else {
            callback?.onSearchRequestNetworkError(request)
        }
    }

    override fun onRequestTimedOut(request: Request) {
        if (request.id.equals(paginationRequestId, ignoreCase = true)) {
            callback?.onPaginationRequestTimedOut(request)
        } else {
            callback?.onSearchRequestTimedOut(request)
        }
    }

    override fun onRequestsCancelled() {
        // Cancellation carries no request, so it is always reported as a search cancellation, even
        // when a page fetch was running.
        callback?.onSearchRequestsCancelled()
    }

    override fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider) {
        // The refreshed provider is written back to the handler before the callback hears of it,
        // so requests made from the callback use it.
        productGroupSearchHandler.authenticationProvider = updatedAuthenticationProvider
        callback?.onAuthenticationProviderUpdated(updatedAuthenticationProvider)
    }

    override fun onResponseParsingError(request: Request) {
        Log.e(javaClass.name, "Response parsing failed.")

        if (request.id.equals(paginationRequestId, ignoreCase = true)) {
            callback?.onPaginationResponseParsingError(request)
        } else {
            callback?.onSearchResponseParsingError(request)
        }
    }
}
