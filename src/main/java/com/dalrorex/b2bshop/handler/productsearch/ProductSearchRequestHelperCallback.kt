/*
 * Receives the outcomes of product searches from ProductSearchRequestHelper, with separate events
 * for a fresh search and for an appended page. Errors, timeouts, network failures and parsing
 * failures each come in a search and a pagination variant, chosen by the request's id.
 * Cancellation, category updates and authentication updates have a single form.
 */
package com.dalrorex.b2bshop.handler.productsearch

import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.model.domain.Category
import com.dalrorex.b2bshop.model.domain.Discount
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response

interface ProductSearchRequestHelperCallback {
    /**
     * total is the pagination's numFound, or the list size when no pagination came back.
     */
    fun onProductsFetched(productGroupList: List<ProductGroup>, total: Int, searchContext: String, discounts: List<Discount>)

    /**
     * Only called for pages above 1, and the list holds just that page's groups.
     */
    fun onNextPageFetched(productGroupList: List<ProductGroup>)

    fun onSearchRequestStarted(request: Request)

    fun onSearchRequestFinishedWithError(request: Request, response: Response?)

    fun onSearchRequestTimedOut(request: Request)

    fun onSearchRequestNetworkError(request: Request)

    fun onSearchRequestsCancelled()

    fun onCategoriesUpdated(updatedCategories: List<Category>)

    fun onPaginationRequestStarted(request: Request)

    fun onPaginationRequestFinishedWithError(request: Request, response: Response?)

    fun onPaginationRequestTimedOut(request: Request)

    fun onPaginationRequestNetworkError(request: Request)

    fun onSearchResponseParsingError(request: Request)

    fun onPaginationResponseParsingError(request: Request)

    fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider)
}
