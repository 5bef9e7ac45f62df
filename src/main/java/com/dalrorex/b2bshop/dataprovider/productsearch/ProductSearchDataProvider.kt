/*
 * Entry points for product search, paging, category loading and cancellation. Results arrive
 * asynchronously through a separate callback rather than as return values.
 */
package com.dalrorex.b2bshop.dataprovider.productsearch

import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.webservice.Request

interface ProductSearchDataProvider {
    fun fetchProducts(searchString: String, customerReference: String, categoryId: Int?, productLineId: Int?, authenticationProvider: AuthenticationProvider?)
    fun fetchNextPage(searchString: String, customerReference: String, categoryId: Int?, productLineId: Int?, authenticationProvider: AuthenticationProvider?)
    fun getCategories(customerReference: String, authenticationProvider: AuthenticationProvider?)
    fun cancelOngoingRequest()
    fun resultCount() : Int

    /**
     * These three let a request be parked and started later through startDelayedRequest.
     */
    fun delayCategoryRequest(request: Request)
    fun delayProductSearchRequest(request: Request)
    fun startDelayedRequest()
}
