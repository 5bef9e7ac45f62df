/*
 * Events that a product search data provider reports to its owner. They fall into separate groups
 * for the first product search, next-page loads and category loads, each with its own started,
 * error, network error, timeout and result events.
 */
package com.dalrorex.b2bshop.dataprovider.productsearch

import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.model.domain.Category
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.model.domain.ProductLine
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response

interface ProductSearchDataProviderCallback {

    fun onProductRequestStarted()
    fun onProductRequestFinishedWithError(request: Request, response: Response?)
    fun onProductRequestNetworkError(request: Request)
    fun onProductRequestTimedOut()
    /**
     * searchContext travels with the first page of results only, and onNextPageFetched carries
     * just the groups.
     */
    fun onProductsFetched(productGroupList: List<ProductGroup>, searchContext: String)
    fun onProductRequestsCancelled()

    fun onPaginationRequestStarted()
    fun onPaginationRequestFinishedWithError(request: Request, response: Response?)
    fun onPaginationRequestNetworkError(request: Request)
    fun onPaginationRequestTimedOut()
    fun onNextPageFetched(productGroupList: List<ProductGroup>)

    fun onCategoryRequestStarted()
    fun onCategoryRequestFinishedWithError(request: Request, response: Response?)
    fun onCategoryRequestNetworkError(request: Request)
    fun onCategoryRequestTimedOut()
    fun onCategoryRequestsCancelled()
    fun onCategoriesFetched(categories: List<Category>, productLines: List<ProductLine>)

    /**
     * A single parsing error event serves search, pagination and category responses, so the
     * request argument is the only way to tell them apart.
     */
    fun onResponseParsingError(request: Request)

    /**
     * Carries the total hit count of the search, not the size of the fetched page.
     */
    fun onResultHitsUpdated(resultHits: Int)

    fun onCategoriesUpdated(updatedCategories: List<Category>)

    fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider)
}
